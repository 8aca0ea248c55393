package ni.devotion.floaty_head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ni.devotion.floaty_head.view.BodyBuilder;
import ni.devotion.floaty_head.view.HeaderBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatyHeadTest {
    private static final String ICON = "android:drawable/star_on";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> clicks = new ArrayList<>();
    private final Function1<String, Unit> onClick = action -> {
        clicks.add(action);
        return Unit.INSTANCE;
    };

    private LinearLayout header(Map<String, Object> map) {
        return new HeaderBuilder(context, map, onClick).build();
    }

    private LinearLayout row(Object... cells) {
        return (LinearLayout) new BodyBuilder(context, Map.of("rows", List.of(Map.of("cells", List.of(cells)))), onClick)
                .build().getChildAt(0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void headerBuildsTitleSubtitleAndTrailingImage() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout header = header(Map.of("title", Map.of("text", "Title"), "subtitle", Map.of("text", "Sub"),
                "trailing", Map.of("icon", ICON), "background", Map.of("background", "#FF0000"),
                "padding", Map.of("left", 10)));

        assertEquals(LinearLayout.HORIZONTAL, header.getOrientation());
        assertEquals(-1, header.getLayoutParams().width);
        assertEquals(-2, header.getLayoutParams().height);
        assertEquals(0xFFFF0000, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals((int) (10 * density), header.getPaddingLeft());
        assertEquals(2, header.getChildCount());
        LinearLayout titles = (LinearLayout) header.getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, titles.getOrientation());
        assertEquals("Title", text(titles.getChildAt(0)));
        assertEquals("Sub", text(titles.getChildAt(1)));
        assertNotNull(((ImageView) header.getChildAt(1)).getDrawable());
    }

    @Test
    public void headerImageReportsItsActionWhenTapped() {
        header(Map.of("title", Map.of("text", "T"), "trailing", Map.of("icon", ICON, "action", "close")))
                .getChildAt(1).performClick();
        assertEquals(List.of("close"), clicks);
        assertFalse(header(Map.of("title", Map.of("text", "T"), "trailing", Map.of("icon", ICON)))
                .getChildAt(1).hasOnClickListeners());
    }

    @Test
    public void bodyBuildsRowsOfCellsFilledWithSpacers() {
        LinearLayout body = new BodyBuilder(context, Map.of("rows", List.of(Map.of("gravity", "center", "cells", List.of(
                Map.of("content", Map.of("text", "a"), "background", Map.of("background", "#00FF00", "icon", ICON)),
                Map.of("content", Map.of("text", "b"), "weight", 2)))), "background", Map.of("background", "#0000FF")),
                onClick).build();

        assertEquals(LinearLayout.VERTICAL, body.getOrientation());
        assertEquals(0xFF0000FF, ((ColorDrawable) body.getBackground()).getColor());
        assertEquals(1, body.getChildCount());
        LinearLayout row = (LinearLayout) body.getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals(Gravity.CENTER, row.getGravity());
        assertEquals(4, row.getChildCount());
        FrameLayout styled = (FrameLayout) row.getChildAt(0);
        assertEquals(1.16f, ((LinearLayout.LayoutParams) styled.getLayoutParams()).weight, 0f);
        assertEquals(0xFF00FF00, ((ColorDrawable) styled.getBackground()).getColor());
        assertNotNull(((ImageView) styled.getChildAt(0)).getDrawable());
        assertEquals("a", text(styled.getChildAt(1)));
        assertEquals(2f, ((LinearLayout.LayoutParams) row.getChildAt(1).getLayoutParams()).weight, 0f);
        assertEquals(0, ((FrameLayout) row.getChildAt(2)).getChildCount());
    }

    @Test
    public void bodyCellTapsReportTheirAction() {
        LinearLayout row = row(Map.of("content", Map.of("text", "a"), "background", Map.of("background", "#00FF00", "action", "open")),
                Map.of("content", Map.of("text", "b")));
        row.getChildAt(0).performClick();
        row.getChildAt(0).performLongClick();
        row.getChildAt(1).performClick();
        assertEquals(List.of("open", "open_hold", ""), clicks);
    }
}
