/*
 * Drives the coloring screen's colour picker. A toggle button shows and hides a paged palette, and
 * the arrows step through pages 0 to 10. Picking a swatch closes the picker, makes that colour
 * first in the bar and marks it on its page. Tapping a bar swatch moves it to the front. Colours
 * are checked as SRC_ATOP filters built from getColorFromList(page, index), and the fill made by
 * tapCenter has to match the first bar colour.
 */
package com.dorratro.dinosauruscoloring.fragment;

import static com.dorratro.dinosauruscoloring.Screens.coloring;
import static com.dorratro.dinosauruscoloring.Screens.fragment;
import static com.dorratro.dinosauruscoloring.Screens.startColoring;
import static com.dorratro.dinosauruscoloring.Screens.tapCenter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.activity.ColoringActivity;
import com.dorratro.dinosauruscoloring.data.CollectionCategory;
import com.dorratro.dinosauruscoloring.data.CollectionObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    /**
     * Waits 400 ms of looper time, longer than the 350 ms slide, so visibility has settled before
     * it is checked.
     */
    private static void click(ColoringActivity activity, int id) {
        activity.findViewById(id).performClick();
        // the picker slides in and out in 350 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * assertEquals depends on these filters comparing equal when their colour and mode match.
     */
    private static PorterDuffColorFilter filter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void pickingAColourMakesItCurrentFirstInTheBarAndMarked() {
        ColoringActivity activity = startColoring(new CollectionObject(1, CollectionCategory.CROCODILES), false);
        ColoringFragment fragment = (ColoringFragment) fragment(activity);
        View picker = activity.findViewById(R.id.view_pager_root);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView title = activity.findViewById(R.id.pallete_title);
        View left = activity.findViewById(R.id.left_arrow);
        View right = activity.findViewById(R.id.right_arrow);

        // The first opening shows page 0 with the left arrow hidden.
        click(activity, R.id.color_picker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.basic_colors), title.getText().toString());
        assertEquals(View.GONE, left.getVisibility());
        click(activity, R.id.color_picker);
        assertEquals(View.GONE, picker.getVisibility());

        click(activity, R.id.color_picker);
        // Ten right steps reach the last page, 10, where the right arrow is hidden.
        for (int page = 1; page <= 10; page++) {
            click(activity, R.id.right_arrow);
        }
        assertEquals(10, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.colors_dino), title.getText().toString());
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        // Seven left steps go from page 10 back to page 3.
        for (int page = 9; page >= 3; page--) {
            click(activity, R.id.left_arrow);
        }
        assertEquals(activity.getString(R.string.into_dreams), title.getText().toString());

        // The test takes line1_color4 on page 3 to be colour 13 of list 3, the value that
        // getColorFromList(3, 13) compares against.
        ColorPicker11Fragment page = (ColorPicker11Fragment) pager.getAdapter().instantiateItem(pager, 3);
        page.getView().findViewById(R.id.line1_color4_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int color = fragment.getColorFromList(3, 13);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(filter(color), ((ImageView) activity.findViewById(R.id.color_polygon1)).getColorFilter());
        // The page is fetched again after the pick, and its swatch for the picked colour shows the
        // selected overlay.
        page = (ColorPicker11Fragment) pager.getAdapter().instantiateItem(pager, 3);
        ImageView mark = page.getView().findViewById(R.id.line1_color4_over);
        assertEquals(R.drawable.polygon_picker_overlay_selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
        ImageView swatch = page.getView().findViewById(R.id.line1_color4);
        assertEquals(filter(color), swatch.getColorFilter());

        tapCenter(activity);
        assertEquals(color, coloring(activity).getPixel(512, 512));
    }

    @Test
    public void tappingTheBarsSwatchesMakesThemCurrentAndFirst() {
        ColoringActivity activity = startColoring(new CollectionObject(2, CollectionCategory.CROCODILES), false);
        ColoringFragment fragment = (ColoringFragment) fragment(activity);
        ImageView first = activity.findViewById(R.id.color_polygon1);
        ImageView second = activity.findViewById(R.id.color_polygon2);
        // The clicks below show the bar starts with colours 13, 3 and 19 of list 0.
        int green = fragment.getColorFromList(0, 13);
        int red = fragment.getColorFromList(0, 3);
        int blue = fragment.getColorFromList(0, 19);
        assertEquals(filter(green), first.getColorFilter());

        // Tapping the second swatch swaps the first two: red moves to the front and green goes
        // second.
        second.performClick();
        assertEquals(filter(red), first.getColorFilter());
        assertEquals(filter(green), second.getColorFilter());
        tapCenter(activity);
        assertEquals(red, coloring(activity).getPixel(512, 512));

        // After the swap the third swatch still holds blue, and tapping it puts blue first.
        activity.findViewById(R.id.color_polygon3).performClick();
        assertEquals(filter(blue), first.getColorFilter());
        tapCenter(activity);
        assertEquals(blue, coloring(activity).getPixel(512, 512));
    }
}
