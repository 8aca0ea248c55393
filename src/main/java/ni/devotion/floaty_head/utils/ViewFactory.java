/*
 * Stateless helpers, reached through the single INSTANCE, that turn maps of styling entries into
 * Android objects: CellStyle values, colour or resource drawables, dp padding, text views and
 * image views. Colours go through Color.parseColor, so a string it cannot parse throws
 * IllegalArgumentException. Drawable names resolve through the app's resources and give null when
 * unknown. imageView and titleImage hand the same map to ParamsBinder.bind, so one map carries
 * both the icon and its size.
 */
package ni.devotion.floaty_head.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Map;

import ni.devotion.floaty_head.model.CellStyle;
import ni.devotion.floaty_head.model.Padding;
import ni.devotion.floaty_head.utils.keys.FieldKeys;

/** Builds the views, drawables and values that the builders put together. */
public final class ViewFactory {
    public static final ViewFactory INSTANCE = new ViewFactory();

    private ViewFactory() {
    }

    /** A Map's background, icon, action and dimmed entries; null for anything else. */
    public final CellStyle cellStyle(Context context, Object value) {
        if (!(value instanceof Map)) return null;
        Map<?, ?> map = (Map<?, ?>) value;
        // Each value is cast to String, so a non-string entry throws ClassCastException. dimmed is
        // true only for a Boolean true, so the text "true" or a missing entry gives false.
        return new CellStyle((String) map.get(FieldKeys.background()), (String) map.get(FieldKeys.icon()),
                (String) map.get(FieldKeys.action()), Boolean.TRUE.equals(map.get(FieldKeys.dimmed())));
    }

    /** A colour drawable of the style's background, null when it has none. */
    public final Drawable background(CellStyle style) {
        // Only a colour string is accepted here; unlike colorBackground, no drawable name is
        // looked up.
        return style.getBackground() == null ? null : new ColorDrawable(Color.parseColor(style.getBackground()));
    }

    /** The drawable that background names, else its colour, with alpha out of 255. */
    public final Drawable colorBackground(Context context, String background, int alpha) {
        Drawable drawable = drawable(context, background);
        // mutate() gives this drawable its own state, so the setAlpha below does not fade other
        // drawables loaded from the same resource. When no resource matches, the name is parsed as
        // a colour instead.
        drawable = drawable != null ? drawable.mutate() : new ColorDrawable(Color.parseColor(background));
        drawable.setAlpha(alpha);
        return drawable;
    }

    /** The drawable resource that name names; null when there is none. */
    public final Drawable drawable(Context context, String name) {
        // getIdentifier returns 0 when nothing matches. A full name such as
        // android:drawable/star_on resolves on its own, while a bare name is looked up as a
        // drawable of this app's package.
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }

    /** A Map's left/top/right/bottom in dp (absent: 0); all zero for anything else. */
    public final Padding padding(Context context, Object value) {
        if (!(value instanceof Map)) return new Padding(0, 0, 0, 0);
        Map<?, ?> map = (Map<?, ?>) value;
        return new Padding(LayoutHelpers.dp(context, map.get(FieldKeys.left())), LayoutHelpers.dp(context, map.get(FieldKeys.top())),
                LayoutHelpers.dp(context, map.get(FieldKeys.right())), LayoutHelpers.dp(context, map.get(FieldKeys.bottom())));
    }

    /** A TextView of the map's text, fontSize (sp) and textColor; null for a null map. */
    public final TextView text(Context context, Map<String, ? extends Object> map) {
        if (map == null) return null;
        TextView tv = new TextView(context);
        tv.setText((String) map.get(FieldKeys.text()));
        Object fontSize = map.get(FieldKeys.fontSize());
        // The size is taken as sp, so it follows the user's font scale; at density 2 with scale 1,
        // 20 gives 40 px.
        if (fontSize instanceof Number) tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((Number) fontSize).floatValue());
        Object textColor = map.get(FieldKeys.textColor());
        if (textColor != null) tv.setTextColor(Color.parseColor((String) textColor));
        return tv;
    }

    /** An ImageView of the drawable named by `icon`, sized by the map's width/height. */
    public final ImageView imageView(Context context, Map<String, ? extends Object> map) {
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(drawable(context, (String) map.get(FieldKeys.icon())));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutHelpers.ParamsBinder.bind(context, params, map);
        iv.setLayoutParams(params);
        return iv;
    }

    /** imageView, whose click hands the map's action to onClick. */
    public final ImageView titleImage(Context context, final Map<String, ? extends Object> map, final Function1<String, Unit> onClick) {
        ImageView iv = imageView(context, map);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is read at click time, so onClick receives null when the map has no
                // action entry.
                onClick.invoke((String) map.get(FieldKeys.action()));
            }
        });
        return iv;
    }
}
