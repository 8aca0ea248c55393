/*
 * Turns loosely typed map values into Android layout settings. dp converts a dp number to pixels,
 * and ParamsBinder applies weights, sizes and margins to LinearLayout params, pulls out nested
 * maps and turns alignment names into Gravity values. Non-numbers and unknown names become 0, null
 * or the caller's fallback, so malformed input falls back to defaults.
 */
package ni.devotion.floaty_head.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Map;

import ni.devotion.floaty_head.model.Padding;
import ni.devotion.floaty_head.utils.keys.FieldKeys;

public final class LayoutHelpers {
    private LayoutHelpers() {
    }

    /** A size in dp, as a Number (absent: 0), in pixels. */
    static int dp(Context context, Object value) {
        float dp = value instanceof Number ? ((Number) value).floatValue() : 0f;
        // applyDimension returns a float and the cast truncates toward zero, so at density 1.5 a 1
        // dp value gives 1.5 and then 1 px, while at density 2 10 dp gives 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Reads layout values out of the maps. */
    public static final class ParamsBinder {
        private ParamsBinder() {
        }

        /**
         * A Number sets the weight; a Map sets `width`/`height` where present and the margins
         * from `left`/`top`/`right`/`bottom`, all in dp. Anything else changes nothing.
         */
        public static void bind(Context context, LinearLayout.LayoutParams params, Object value) {
            if (value instanceof Number) {
                params.weight = ((Number) value).floatValue();
            } else if (value instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) value;
                // The null check keeps an absent size from overwriting the caller's width; a
                // present non-number still goes through dp and sets 0.
                if (map.get(FieldKeys.width()) != null) params.width = dp(context, map.get(FieldKeys.width()));
                if (map.get(FieldKeys.height()) != null) params.height = dp(context, map.get(FieldKeys.height()));
                // The map branch always sets margins, so absent sides become 0 and replace any
                // margins the params already had.
                Padding margins = ViewFactory.INSTANCE.padding(context, map);
                params.setMargins(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
            }
        }

        /** The entry under key as a map, or null when it is missing or not a map. */
        public static Map<String, Object> subMap(Map<String, ? extends Object> map, String key) {
            Object value = map.get(key);
            return value instanceof Map ? (Map<String, Object>) value : null;
        }

        /** "leading", "center" or "trailing" as a Gravity, anything else the fallback. */
        public static int gravity(String name, int fallback) {
            if ("leading".equals(name)) return Gravity.START;
            if ("center".equals(name)) return Gravity.CENTER;
            if ("trailing".equals(name)) return Gravity.END;
            return fallback;
        }
    }
}
