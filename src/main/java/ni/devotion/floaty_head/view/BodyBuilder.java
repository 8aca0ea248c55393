/*
 * Builds the body view from a map: a vertical column holding one horizontal row per entry under
 * the rows key, each row holding its cells as clickable frames and padded with empty spacers up to
 * four. build() sets the column's background and padding, then calls buildRow for each row map in
 * order, and buildRow calls buildCell and buildSpacer. Weights are paired so that, by default,
 * rows share the height equally and each cell takes a quarter of its row's width. Every cell
 * reports taps and long presses through the onItemClicked callback as an action string.
 */
package ni.devotion.floaty_head.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Map;

import ni.devotion.floaty_head.model.CellStyle;
import ni.devotion.floaty_head.model.Padding;
import ni.devotion.floaty_head.utils.LayoutHelpers;
import ni.devotion.floaty_head.utils.ViewFactory;
import ni.devotion.floaty_head.utils.keys.FieldKeys;

/** Converts a `body` map into a column of rows of cells. */
public final class BodyBuilder {
    private final Context context;
    private final Map<String, Object> bodyMap;
    private final Function1<String, Unit> onItemClicked;
    /**
     * Default weights: every row gets rowWeight against a sum of rowWeight per row, and every cell
     * gets cellWeight against a sum of four times cellWeight, so only the ratios matter.
     */
    private final float rowWeight = 1.2f;
    private final float cellWeight = 1.16f;

    public BodyBuilder(Context context, Map<String, ? extends Object> bodyMap,
            Function1<? super String, Unit> onItemClicked) {
        this.context = context;
        // Unchecked casts that only narrow the wildcard types; the map and callback are not
        // copied.
        this.bodyMap = (Map<String, Object>) bodyMap;
        this.onItemClicked = (Function1<String, Unit>) onItemClicked;
    }

    public final LinearLayout build() {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A null style means the map gave no usable background, which selects the white fallback
        // below.
        CellStyle style = ViewFactory.INSTANCE.cellStyle(this.context, this.bodyMap.get(FieldKeys.background()));
        if (style != null) {
            linearLayout.setBackground(ViewFactory.INSTANCE.background(style));
        } else {
            // Opaque white, used when no background is given.
            linearLayout.setBackgroundColor(Color.WHITE);
        }
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Layout params are set first so the binder can adjust the ones the view already holds,
        // using keys read from the body map.
        LayoutHelpers.ParamsBinder.bind(this.context, (LinearLayout.LayoutParams) linearLayout.getLayoutParams(), this.bodyMap);
        Padding padding = ViewFactory.INSTANCE.padding(this.context, this.bodyMap.get(FieldKeys.padding()));
        linearLayout.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
        List<Map<String, Object>> lstRows = (List)this.bodyMap.get(FieldKeys.rows());
        if (lstRows != null) {
            // With the default weight, each row gets an equal share of the height: for 3 rows the
            // sum is 3.6 and each row's 1.2 is one third.
            linearLayout.setWeightSum(((float)lstRows.size()) * this.rowWeight);
            int index = 0;
            // For an empty list lastIndex is -1, so the loop below is skipped and the column stays
            // empty.
            final int lastIndex = lstRows.size() - 1;
            if (lastIndex >= 0) {
                // Adds rows from index 0 through lastIndex in list order, stopping once next
                // passes the last index.
                while (true) {
                    final int next = index + 1;
                    linearLayout.addView(buildRow(lstRows.get(index)));
                    if (next > lastIndex) break;
                    index = next;
                }
            }
        }
        return linearLayout;
    }

    /**
     * @param map Cell definition map.
     * @return A [View] representing the row cell
     */
    private final View buildCell(final Map<String, ? extends Object> map) {
        LinearLayout.LayoutParams layoutParams;
        FrameLayout frameLayout = new FrameLayout(this.context);
        // Zero width with a weight makes the row's weight sum decide the cell's width.
        frameLayout.setLayoutParams(layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        layoutParams.weight = this.cellWeight;
        // Only the cell's weight entry is handed to the binder, not the whole cell map.
        LayoutHelpers.ParamsBinder.bind(this.context, layoutParams, map.get(FieldKeys.weight()));
        Padding padding = ViewFactory.INSTANCE.padding(this.context, map.get(FieldKeys.padding()));
        frameLayout.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
        // Kept final so both listeners below read the action from this same style when the cell is
        // pressed.
        final CellStyle style = ViewFactory.INSTANCE.cellStyle(this.context, map.get(FieldKeys.background()));
        if (style != null) {
            if ((style.getBackground() == null && ViewFactory.INSTANCE.drawable(this.context, style.getBackground()) == null)) {
                frameLayout.setBackground(ViewFactory.INSTANCE.background(style));
            } else {
                // Dimmed cells use alpha 20 out of 255; others use fully opaque 0xFF.
                frameLayout.setBackground(ViewFactory.INSTANCE.colorBackground(this.context, style.getBackground(), style.isDimmed() ? 20 : 0xFF));
            }
            Drawable icon = ViewFactory.INSTANCE.drawable(context, style.getIcon());

            if(icon != null) {
                // The icon fills the whole cell and is added before the text, so the text is drawn
                // on top of it.
                ImageView iv = new ImageView(context);
                iv.setImageDrawable(icon);
                iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                if(style.isDimmed()){
                    iv.setAlpha(0.5F);
                }
                frameLayout.addView(iv);
            }
        }
        frameLayout.addView(ViewFactory.INSTANCE.text(this.context, LayoutHelpers.ParamsBinder.subMap(map, FieldKeys.content())));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing style or action becomes an empty string, so the callback is never
                // given null.
                String action = (style != null) ? style.getAction() : null;
                if (action == null) {
                    action = "";
                }
                onItemClicked.invoke(action);
            }
        });
        frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String action = (style != null) ? style.getAction() : null;
                if (action == null) {
                    action = "";
                }
                // A long press sends the action with "_hold" appended, e.g. "play" becomes
                // "play_hold" and no action becomes "_hold".
                onItemClicked.invoke(action + "_hold");
                // Returning true consumes the long press.
                return true;
            }
        });
        // The tag mirrors the action, with "" when there is none, the same value spacers carry.
        frameLayout.setTag((style != null && style.getAction() != null) ? style.getAction() : "");
        return frameLayout;
    }

    /** Empty placeholder cell used to fill a row up to four cells. */
    private final View buildSpacer() {
        FrameLayout frameLayout = new FrameLayout(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = this.cellWeight;
        // The binder is given fixed top, bottom, left and right values, in the same map form a
        // cell definition would use.
        LayoutHelpers.ParamsBinder.bind(this.context, layoutParams, MapsKt.mapOf(new Pair[]{
                TuplesKt.to("top", 2),
                TuplesKt.to("bottom", 2),
                TuplesKt.to("left", 4),
                TuplesKt.to("right", 4)}));
        frameLayout.setLayoutParams(layoutParams);
        // Fixed padding for the spacer, read through the same padding helper as real cells.
        Padding padding = ViewFactory.INSTANCE.padding(this.context, MapsKt.mapOf(new Pair[]{
                TuplesKt.to("top", 12),
                TuplesKt.to("bottom", 12),
                TuplesKt.to("left", 4),
                TuplesKt.to("right", 4)}));
        frameLayout.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
        // An empty tag, like a cell without an action.
        frameLayout.setTag("");
        return frameLayout;
    }

    private final View buildRow(Map<String, ? extends Object> rowMap) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams;
        // Zero height with rowWeight lets the column's weight sum decide the row's height.
        linearLayout.setLayoutParams(layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        layoutParams.weight = this.rowWeight;
        LayoutHelpers.ParamsBinder.bind(this.context, (LinearLayout.LayoutParams)linearLayout.getLayoutParams(), rowMap);
        // Gravity.START is used when the row gives no gravity.
        linearLayout.setGravity(LayoutHelpers.ParamsBinder.gravity((String) rowMap.get(FieldKeys.gravity()), Gravity.START));
        Padding padding = ViewFactory.INSTANCE.padding(this.context, rowMap.get(FieldKeys.padding()));
        linearLayout.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
        CellStyle style = ViewFactory.INSTANCE.cellStyle(this.context, rowMap.get(FieldKeys.background()));
        if (style != null) {
            linearLayout.setBackground(ViewFactory.INSTANCE.background(style));
        }
        final List<Map> cells = (List<Map>) rowMap.get(FieldKeys.cells());
        if (cells != null) {
            // Four slots per row: the sum is 4.64 and each default cell or spacer takes 1.16, one
            // quarter.
            linearLayout.setWeightSum(4 * this.cellWeight);
            for (Map map : cells) {
                linearLayout.addView(this.buildCell((Map<String, ? extends Object>)map));
            }
            // Pads short rows: 1 cell gives missing 3, so 3 spacers follow it; with 5 or more
            // cells missing is negative and no spacer is added.
            for (int missing = 4 - cells.size(), i = 0; i < missing; ++i) {
                linearLayout.addView(this.buildSpacer());
            }
        }
        return linearLayout;
    }

}
