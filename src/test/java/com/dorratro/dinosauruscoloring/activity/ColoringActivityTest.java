/*
 * Robolectric checks of the coloring screen as a user sees it. A tap fills only one cell of a grid
 * line art, and undo and redo take a fill back and replay it until a new fill is made. A tap after
 * pinch zoom and drag hits the pixel under the finger, also after recreation. The colour-bar swap
 * carries over to the next screen, and quitting asks first, then saves the work to the gallery.
 * Each test opens a picture by its own id.
 */
package com.dorratro.dinosauruscoloring.activity;

import static com.dorratro.dinosauruscoloring.Screens.clickDialog;
import static com.dorratro.dinosauruscoloring.Screens.coloring;
import static com.dorratro.dinosauruscoloring.Screens.coloringScreen;
import static com.dorratro.dinosauruscoloring.Screens.fragment;
import static com.dorratro.dinosauruscoloring.Screens.gridLineArt;
import static com.dorratro.dinosauruscoloring.Screens.show;
import static com.dorratro.dinosauruscoloring.Screens.startColoring;
import static com.dorratro.dinosauruscoloring.Screens.tap;
import static com.dorratro.dinosauruscoloring.Screens.tapCenter;
import static com.dorratro.dinosauruscoloring.Screens.touch;
import static com.dorratro.dinosauruscoloring.Screens.useLineArt;
import static com.dorratro.dinosauruscoloring.Screens.waitForGlThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.data.CollectionCategory;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.data.ImageHandler;
import com.dorratro.dinosauruscoloring.data.ImageHandlerGallery;
import com.dorratro.dinosauruscoloring.fragment.ColoringFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ColoringActivityTest {

    /**
     * Reads a palette colour by page and position. Page 0 position 13 is the colour the tests
     * expect a tap to fill with when none was picked, and position 3 is the one they expect after
     * clicking color_polygon2.
     */
    private static int color(ColoringActivity activity, int page, int position) {
        return ((ColoringFragment) fragment(activity)).getColorFromList(page, position);
    }

    @Test
    public void tapFillsOnlyTheRegionTheLineArtCloses() {
        ColoringActivity activity = startColoring(new CollectionObject(1, CollectionCategory.DINO), false);
        useLineArt(activity, gridLineArt(300));
        // The tap lands in the cell 301..598 by 301..598 of the 300 grid, which holds pixel (512,
        // 512).
        tapCenter(activity);

        Bitmap coloring = coloring(activity);
        int green = color(activity, 0, 13);
        assertEquals(green, coloring.getPixel(512, 512));
        // 301 and 598 are that cell's first and last open pixels; 299 is on the line, 150 lies in
        // the cell to the left and 700 in the cell below.
        assertEquals(green, coloring.getPixel(301, 598));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(299, 512));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(150, 512));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(512, 700));
    }

    @Test
    public void undoGivesTheRegionBackAndRedoPaintsItAgainUntilANewFill() {
        ColoringActivity activity = startColoring(new CollectionObject(2, CollectionCategory.DINO), false);
        useLineArt(activity, gridLineArt(300));
        Bitmap coloring = coloring(activity);
        View undo = activity.findViewById(R.id.top_layout_undo);
        View redo = activity.findViewById(R.id.top_layout_redo);
        tapCenter(activity);

        // The first undo and redo act on the same fill: the region turns transparent, then takes
        // the default colour again.
        undo.performClick();
        assertEquals(Color.TRANSPARENT, coloring.getPixel(400, 400));
        redo.performClick();
        assertEquals(color(activity, 0, 13), coloring.getPixel(400, 400));

        undo.performClick();
        // After an undo, a new fill with color_polygon2's colour leaves redo nothing to replay, so
        // the region keeps that colour and the next undo clears it.
        activity.findViewById(R.id.color_polygon2).performClick();
        tapCenter(activity);
        redo.performClick();
        assertEquals(color(activity, 0, 3), coloring.getPixel(400, 400));
        undo.performClick();
        assertEquals(Color.TRANSPARENT, coloring.getPixel(400, 400));
    }

    /**
     * Builds a two-finger event: pointer 0 at centerX - half and pointer 1 at centerX + half on
     * the same row, so the fingers are 2 * half apart.
     */
    private static MotionEvent pinch(long time, int action, float centerX, float centerY, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? centerX - half : centerX + half;
            coords[i].y = centerY;
        }
        // The arguments after the pointer arrays are meta state, button state, precision 1 on both
        // axes, device id, edge flags, touchscreen source and flags.
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void afterPinchZoomAndDragATapFillsThePixelUnderTheFingerAlsoOnceTheDeviceTurns() {
        ActivityController<ColoringActivity> controller = coloringScreen(new CollectionObject(3, CollectionCategory.DINO), false);
        ColoringActivity activity = show(controller.setup());
        useLineArt(activity, gridLineArt(64));
        View view = activity.findViewById(R.id.gl_surface_view);
        float centerX = view.getWidth() / 2f;
        float centerY = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Moves pointer index 1 into the action's index bits, so the POINTER_DOWN and POINTER_UP
        // below belong to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // two fingers about the centre move apart; the gesture starts at 180 pixels, so 270 is 1.5 times
        touch(activity, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, centerX - 40, centerY, 0));
        touch(activity, pinch(time, MotionEvent.ACTION_POINTER_DOWN | second, centerX, centerY, 40));
        touch(activity, pinch(time, MotionEvent.ACTION_MOVE, centerX, centerY, 90));
        touch(activity, pinch(time, MotionEvent.ACTION_MOVE, centerX, centerY, 135));
        touch(activity, pinch(time, MotionEvent.ACTION_POINTER_UP | second, centerX, centerY, 135));
        // The first finger lifts where the pinch left it, 135 pixels left of the centre.
        touch(activity, MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, centerX - 135, centerY, 0));
        // one finger drags the picture by (40, 30)
        touch(activity, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        touch(activity, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 140, 130, 0));
        touch(activity, MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 140, 130, 0));
        // Lets the GL thread take the new scale and offset before the tap is mapped.
        waitForGlThread(activity);

        // the picture spans 1.5 view widths, its centre now at the view's centre + (40, 30)
        float screenPixels = view.getWidth() * 1.5f / 1024;
        // In the 64 grid, column cell 10 runs 641..702 and row cell 5 runs 321..382, so (672, 352)
        // is a cell centre.
        int x = 64 * 10 + 32;
        int y = 64 * 5 + 32;
        // Picture pixel x lies (x - 512) picture pixels from the picture centre, each screenPixels
        // wide on screen; for x = 672 that is 160 * screenPixels right of the dragged centre.
        tap(activity, centerX + 40 + (x - 512) * screenPixels, centerY + 30 + (y - 512) * screenPixels);

        Bitmap coloring = coloring(activity);
        int green = color(activity, 0, 13);
        assertEquals(green, coloring.getPixel(x, y));
        // (642, 382) stays in the same cell, while x + 64 and y - 64 fall in the neighbouring
        // cells beyond the lines.
        assertEquals(green, coloring.getPixel(x - 30, y + 30));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(x + 64, y));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(x, y - 64));

        // the screen is made anew, keeping the zoom and the drag
        activity = show(controller.recreate());
        // Targets cell 385..446 across and 577..638 down, a cell not filled before, using the same
        // mapping; the fill lands there only if zoom and drag survived recreation.
        x = 64 * 6 + 32;
        y = 64 * 9 + 32;
        tap(activity, centerX + 40 + (x - 512) * screenPixels, centerY + 30 + (y - 512) * screenPixels);
        coloring = coloring(activity);
        assertEquals(green, coloring.getPixel(x, y));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(x + 64, y));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(x, y - 64));
    }

    private static int swapButtonIndex(ColoringActivity activity) {
        ViewGroup container = activity.findViewById(R.id.bottom_layout_container);
        // Exactly one colour bar must sit in the container.
        assertEquals(1, container.getChildCount());
        ViewGroup bar = (ViewGroup) container.getChildAt(0);
        // The swap button's position among the bar's children tells the left-hand layout from the
        // right-hand one.
        return bar.indexOfChild(bar.findViewById(R.id.swap_button));
    }

    @Test
    public void swapMovesTheColourBarToTheOtherHandAndIsRemembered() {
        ColoringActivity activity = startColoring(new CollectionObject(4, CollectionCategory.DINO), false);
        int before = swapButtonIndex(activity);
        activity.findViewById(R.id.swap_button).performClick();
        int after = swapButtonIndex(activity);
        assertNotEquals(before, after);

        // A screen for another picture opens with the bar moved, so the choice outlives a single
        // screen.
        ColoringActivity next = startColoring(new CollectionObject(5, CollectionCategory.DINO), false);
        assertEquals(after, swapButtonIndex(next));
    }

    @Test
    public void quittingAsksThenSavesTheWorkAndCloses() {
        ColoringActivity activity = startColoring(new CollectionObject(6, CollectionCategory.DINO), false);
        tapCenter(activity);
        activity.findViewById(R.id.top_layout_home).performClick();
        // The home button opens the dialog tagged dialog_choise; its negative button keeps the
        // screen open and saves nothing.
        clickDialog(activity, "dialog_choise", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertNull(ImageHandler.getFileSavedObject(activity, new CollectionObject(6, CollectionCategory.DINO)));

        activity.onBackPressed();
        // Back raises the same dialog, and its positive button finishes the screen, saves the
        // picture's file and adds the work to the gallery, whose first entry is expected to be
        // this work.
        clickDialog(activity, "dialog_choise", AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertNotNull(ImageHandler.getFileSavedObject(activity, new CollectionObject(6, CollectionCategory.DINO)));
        CollectionObject work = ImageHandlerGallery.getGalleryMap(activity).values().iterator().next();
        assertEquals(6, work.getId());

        int green = color(activity, 0, 13);
        // Reopening by the picture and from the gallery entry both show the saved fill at (512,
        // 512).
        assertEquals(green, coloring(startColoring(new CollectionObject(6, CollectionCategory.DINO), false)).getPixel(512, 512));
        assertEquals(green, coloring(startColoring(work, true)).getPixel(512, 512));
    }
}
