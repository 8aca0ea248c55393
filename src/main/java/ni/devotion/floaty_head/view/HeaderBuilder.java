/*
 * Builds a horizontal header bar from a map with a title, an optional subtitle and an optional
 * trailing image. build() sets the bar's background and padding, then makes the title block with
 * buildTitleBlock. When a trailing image is given, the align value decides whether it goes before
 * or after the title. The image becomes clickable, reporting through onImageClicked, only when its
 * map has an action.
 */
package ni.devotion.floaty_head.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin._Assertions;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import ni.devotion.floaty_head.model.CellStyle;
import ni.devotion.floaty_head.model.Padding;
import ni.devotion.floaty_head.utils.LayoutHelpers;
import ni.devotion.floaty_head.utils.ViewFactory;
import ni.devotion.floaty_head.utils.keys.FieldKeys;

/**
 * Converts a `header` map into a horizontal LinearLayout.
 */
public final class HeaderBuilder {
    private final Context context;
    private final Map<String, Object> headerMap;
    private final Function1<String, Unit> onImageClicked;

    public HeaderBuilder(Context context, Map<String, ? extends Object> headerMap,
            Function1<? super String, Unit> onImageClicked) {
        this.context = context;
        this.headerMap = (Map<String, Object>) headerMap;
        this.onImageClicked = (Function1<String, Unit>) onImageClicked;
    }

    /**
     * Returns the title view alone when there is no subtitle, otherwise a vertical column with the
     * title above the subtitle.
     */
    public final View buildTitleBlock(Map<String, ? extends Object> titleMap,
            Map<String, ? extends Object> subtitleMap) {
        TextView tv = ViewFactory.INSTANCE.text(this.context, titleMap);
        // The text factory may give null here, so the gravity is only set on a real view.
        if (tv != null) {
            tv.setGravity(Gravity.CENTER_VERTICAL);
        }
        if (subtitleMap == null) return tv;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(tv);
        linearLayout.addView(ViewFactory.INSTANCE.text(this.context, subtitleMap));
        return linearLayout;
    }

    public final LinearLayout build() {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        CellStyle background = ViewFactory.INSTANCE.cellStyle(this.context, this.headerMap.get(FieldKeys.background()));
        if (background != null) {
            linearLayout.setBackground(ViewFactory.INSTANCE.background(background));
        } else {
            // Opaque white, used when no background is given.
            linearLayout.setBackgroundColor(Color.WHITE);
        }
        // Full width, and only as tall as its content.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Map<String, Object> mapTitle = LayoutHelpers.ParamsBinder.subMap(this.headerMap, FieldKeys.title());
        Map<String, Object> mapSubtitle = LayoutHelpers.ParamsBinder.subMap(this.headerMap, FieldKeys.subtitle());
        Map<String, Object> mapTrailing = LayoutHelpers.ParamsBinder.subMap(this.headerMap, FieldKeys.trailing());
        Padding padding = ViewFactory.INSTANCE.padding(this.context, this.headerMap.get(FieldKeys.padding()));
        linearLayout.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());

        // A header must have a title.
        boolean hasTitle = mapTitle != null;
        // The check runs only when Kotlin assertions are enabled; otherwise a missing title is
        // passed on as null.
        if (_Assertions.ENABLED && !hasTitle) {
            throw new AssertionError("Assertion failed");
        }
        View titleBlock = buildTitleBlock(mapTitle, mapSubtitle);

        if (mapTrailing != null) {
            String align = (String) this.headerMap.get(FieldKeys.align());
            View titleImage;
            // A trailing map with an action gets an image wired to onImageClicked; without one it
            // gets a plain image.
            if (mapTrailing.get(FieldKeys.action()) != null) {
                titleImage = ViewFactory.INSTANCE.titleImage(this.context, mapTrailing, this.onImageClicked);
            } else {
                titleImage = ViewFactory.INSTANCE.imageView(this.context, mapTrailing);
            }
            // Any align other than "leading", including null since this comparison accepts null,
            // puts the title first and the image last.
            if (!Intrinsics.areEqual("leading", align)) {
                if (titleBlock != null) {
                    // Weight 1 lets the title block take the width the image leaves, which pushes
                    // the image to the right end.
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    titleBlock.setLayoutParams(layoutParams);
                    linearLayout.addView(titleBlock);
                }
                linearLayout.addView(titleImage);
                return linearLayout;
            }
            // Leading layout: the image is added first, then the title block after it.
            linearLayout.addView(titleImage);
            if (titleBlock == null) {
                return linearLayout;
            }
        }
        // Reached when there is no trailing image, or for leading alignment with a non-null title
        // block.
        linearLayout.addView(titleBlock);
        return linearLayout;
    }

}
