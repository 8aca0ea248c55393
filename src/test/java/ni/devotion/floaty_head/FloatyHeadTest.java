/*
 * Robolectric tests that build headers and bodies from literal maps and check the resulting view
 * trees, along with the helpers' unit conversions and fallbacks. Every tap callback records its
 * action into clicks, so a test can assert the exact sequence of reported actions. header and row
 * wrap the builders; row puts its cells into a one-row body and returns that row. Resources come
 * from the application, and ICON names a framework drawable that resolves in every test.
 */
package ni.devotion.floaty_head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import ni.devotion.floaty_head.model.Padding;
import ni.devotion.floaty_head.utils.LayoutHelpers.ParamsBinder;
import ni.devotion.floaty_head.utils.ViewFactory;
import ni.devotion.floaty_head.view.BodyBuilder;
import ni.devotion.floaty_head.view.HeaderBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FloatyHeadTest {
    /**
     * A fully qualified name, so ViewFactory.drawable finds it without this package's own
     * resources.
     */
    private static final String ICON = "android:drawable/star_on";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Fresh for each test, since JUnit creates a new instance for every test method.
     */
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
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the width and wraps its
        // height.
        assertEquals(-1, header.getLayoutParams().width);
        assertEquals(-2, header.getLayoutParams().height);
        assertEquals(0xFFFF0000, ((ColorDrawable) header.getBackground()).getColor());
        // Padding is given in dp, so the expected pixels are 10 times the display density,
        // truncated as dp truncates.
        assertEquals((int) (10 * density), header.getPaddingLeft());
        // Two children: a vertical column holding the title and subtitle, then the trailing image.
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
        // Without an action, the trailing image gets no click listener at all.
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
        // Two cells become four children, so the row is filled out with empty FrameLayout spacers.
        // The first cell, which has no weight entry, gets a weight of 1.16.
        assertEquals(4, row.getChildCount());
        FrameLayout styled = (FrameLayout) row.getChildAt(0);
        assertEquals(1.16f, ((LinearLayout.LayoutParams) styled.getLayoutParams()).weight, 0f);
        assertEquals(0xFF00FF00, ((ColorDrawable) styled.getBackground()).getColor());
        // A styled cell stacks the icon image beneath the content text, with the image as child 0.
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
        // A long click reports the action with "_hold" appended, and a cell without an action
        // reports an empty string.
        assertEquals(List.of("open", "open_hold", ""), clicks);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void sizesAreDpAndSpAndMapsAloneSetThem() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        // A null value is neither a Number nor a Map, so bind leaves the params untouched.
        ParamsBinder.bind(context, params, null);
        assertEquals(-1, params.width);
        ParamsBinder.bind(context, params, Map.of("width", 10, "height", 20, "left", 1, "top", 2, "right", 3, "bottom", 4));
        // A size of 10×20 dp and margins of 1, 2, 3 and 4 dp, each doubled.
        assertEquals(List.of(20, 40, 2, 4, 6, 8), List.of(params.width, params.height,
                params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        Padding padding = ViewFactory.INSTANCE.padding(context, Map.of("top", 5));
        assertEquals(List.of(0, 10, 0, 0), List.of(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom()));
        // A non-map padding value gives all zeros instead of parsing the string.
        assertEquals(0, ViewFactory.INSTANCE.padding(context, "5").getTop());
        TextView styled = ViewFactory.INSTANCE.text(context, Map.of("text", "x", "fontSize", 20, "textColor", "#123456"));
        assertEquals(40f, styled.getTextSize(), 0f);
        assertEquals(0xFF123456, styled.getCurrentTextColor());
    }

    @Test
    public void namesFallBackWhenUnknownOrNotMaps() {
        assertEquals(List.of(Gravity.START, Gravity.CENTER, Gravity.END, 7, 7), List.of(ParamsBinder.gravity("leading", 7),
                ParamsBinder.gravity("center", 7), ParamsBinder.gravity("trailing", 7), ParamsBinder.gravity("up", 7),
                ParamsBinder.gravity(null, 7)));
        assertNull(ParamsBinder.subMap(Map.of("title", "T"), "title"));
        assertNull(ViewFactory.INSTANCE.cellStyle(context, "#FF0000"));
        assertNull(ViewFactory.INSTANCE.drawable(context, "nope"));
        // ColorDrawable scales alpha by n/256: 20 gives 19.
        Drawable colour = ViewFactory.INSTANCE.colorBackground(context, "#112233", 20);
        // 0x13 is 19, so the colour's alpha byte carries the scaled value.
        assertEquals(List.of(0x13112233, 19), List.of(((ColorDrawable) colour).getColor(), colour.getAlpha()));
        Drawable named = ViewFactory.INSTANCE.colorBackground(context, ICON, 128);
        // A resource name gives the resource drawable rather than a colour, and setAlpha stores
        // 128 unchanged.
        assertFalse(named instanceof ColorDrawable);
        assertEquals(128, named.getAlpha());
    }

    @Test
    public void headerPlacesImageByAlignAndNeedsATitle() {
        Map<String, Object> image = Map.of("icon", ICON);
        assertTrue(header(Map.of("title", Map.of("text", "T"), "trailing", image, "align", "leading")).getChildAt(0) instanceof ImageView);
        assertTrue(header(Map.of("title", Map.of("text", "T"), "trailing", image, "align", "center")).getChildAt(1) instanceof ImageView);
        LinearLayout titleOnly = header(Map.of("title", Map.of("text", "T")));
        assertEquals(1, titleOnly.getChildCount());
        // With no subtitle, the lone title is centred vertically in the header.
        assertEquals(Gravity.CENTER_VERTICAL, ((TextView) titleOnly.getChildAt(0)).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        // A header with only a subtitle fails an assertion because a title is required.
        assertThrows(AssertionError.class, () -> header(Map.of("subtitle", Map.of("text", "S"))));
    }

    @Test
    public void bodyWeighsRowsFillsCellsAndDimsStyles() {
        Map<String, Object> cell = Map.of("content", Map.of("text", "c"));
        // Three empty rows give a weight sum of 3.6.
        assertEquals(3.6f, new BodyBuilder(context, Map.of("rows", List.of(Map.of(), Map.of(), Map.of())), onClick)
                .build().getWeightSum(), 1e-5f);
        LinearLayout empty = new BodyBuilder(context, Map.of("rows", List.of()), onClick).build();
        assertEquals(List.of(0, 0f), List.of(empty.getChildCount(), empty.getWeightSum()));
        // With no rows entry, the weight sum stays -1, LinearLayout's value for unset, while an
        // empty rows list gives 0.
        assertEquals(-1f, new BodyBuilder(context, Map.of(), onClick).build().getWeightSum(), 0f);
        assertEquals(0, ((LinearLayout) new BodyBuilder(context, Map.of("rows", List.of(Map.of())), onClick).build()
                .getChildAt(0)).getChildCount());
        // Five cells need no spacers.
        assertEquals(5, row(cell, cell, cell, cell, cell).getChildCount());
        LinearLayout row = row(Map.of("content", Map.of("text", "d"),
                "background", Map.of("background", "#00FF00", "icon", ICON, "action", "go", "dimmed", true)), cell);
        FrameLayout dimmed = (FrameLayout) row.getChildAt(0);
        // A dimmed background gets alpha 19, the value colorBackground produces for 20.
        assertEquals(19, dimmed.getBackground().getAlpha());
        // The dimmed cell's icon is drawn at half opacity.
        assertEquals(0.5f, dimmed.getChildAt(0).getAlpha(), 0f);
        // Each cell's tag holds its action, with "" for cells and spacers that have none.
        assertEquals(List.of("go", "", ""), List.of(dimmed.getTag(), row.getChildAt(1).getTag(), row.getChildAt(2).getTag()));
    }
}
