/*
 * Drives the main screen under Robolectric: the category buttons change what the list holds,
 * tapping a tile starts the coloring screen for that picture, and works coloured on the coloring
 * screen come back as tile previews and in the gallery list, newest first. The two helpers chain
 * together: open reads the started intent back to get the picked picture, and colourAndQuit runs
 * the coloring screen with that picture, fills it and leaves through the confirmation dialog. The
 * saves have to happen before the main screen is resumed, because the resume is what reloads the
 * list.
 */
package com.dorratro.dinosauruscoloring.activity;

import static com.dorratro.dinosauruscoloring.Screens.clickDialog;
import static com.dorratro.dinosauruscoloring.Screens.coloring;
import static com.dorratro.dinosauruscoloring.Screens.fragment;
import static com.dorratro.dinosauruscoloring.Screens.idle;
import static com.dorratro.dinosauruscoloring.Screens.startColoring;
import static com.dorratro.dinosauruscoloring.Screens.tapCenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.constants.Const;
import com.dorratro.dinosauruscoloring.data.CollectionCategory;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.fragment.ColoringFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the child view at position, so only rows already laid out can be opened, and reads
     * the intent Robolectric recorded rather than started. The default passed to getBooleanExtra
     * is the opposite of the expected value, so a missing extra fails the check instead of passing
     * by default.
     */
    private static CollectionObject open(MainActivity activity, int position, boolean expectFromGallery) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColoringActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expectFromGallery, intent.getBooleanExtra(Const.EXTRA_STARTED_GALLERY, !expectFromGallery));
        return (CollectionObject) intent.getSerializableExtra(Const.EXTRA_COLLECTION_OBJECT);
    }

    /**
     * Fills the centre region, presses home and accepts the positive button of the "dialog_choise"
     * dialog. The assertions later in the test depend on this storing the work for the object.
     */
    private static void colourAndQuit(CollectionObject object, boolean fromGallery) {
        ColoringActivity coloring = startColoring(object, fromGallery);
        tapCenter(coloring);
        coloring.findViewById(R.id.top_layout_home).performClick();
        clickDialog(coloring, "dialog_choise", AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void listsThePicturesOfEachCategoryAndTheSavedWorksAndOpensThem() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // list has rows before getChildAt is used.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The count is one more than the number of pictures because the first row is the
        // collection title. The screen therefore opens on 16 pictures, the same number the dino
        // button gives.
        assertEquals(1 + 16, list.getAdapter().getItemCount());
        assertEquals("Collection 1", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Buttons and picture counts are paired by index. Dino comes last, so the list is back on
        // the dino pictures that the positions below refer to.
        int[] buttons = {R.id.button_sharks, R.id.button_crocodiles, R.id.button_others, R.id.button_dino};
        int[] pictures = {7, 3, 18, 16};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(1 + pictures[i], list.getAdapter().getItemCount());
        }
        idle();

        // Position 2 is the third row: the title is at 0 and picture id 1 at 1, so this row is id
        // 2 of DINO.
        CollectionObject picture = open(activity, 2, false);
        assertEquals(2, picture.getId());
        assertEquals(CollectionCategory.DINO, picture.getCategory());
        colourAndQuit(picture, false);
        // Separates the two saves in time, so the newest-first order checked in the gallery is
        // decided by which save came last.
        Thread.sleep(5);
        colourAndQuit(new CollectionObject(7, CollectionCategory.SHARKS), false);

        // Pausing and resuming reloads the list, so the tile for picture 2 can pick up its saved
        // colours.
        controller.pause().resume();
        idle();
        ImageView tile = list.getChildAt(2).findViewById(R.id.image_view_bitmap);
        // Polls up to 100 times, 50 ms apart (about 5 s), because the preview arrives
        // asynchronously.
        for (int i = 0; i < 100 && tile.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(tile.getDrawable());

        activity.findViewById(R.id.button_gallery).performClick();
        idle();
        // The gallery holds only the two saved works and has no title row.
        assertEquals(2, list.getAdapter().getItemCount());
        CollectionObject newest = open(activity, 0, true);
        assertEquals(CollectionCategory.SHARKS, newest.getCategory());
        CollectionObject older = open(activity, 1, true);
        assertEquals(2, older.getId());
        ColoringActivity work = startColoring(older, true);
        // Reopening the saved work restores its fill: the centre holds colour 13 of list 0, the
        // first bar colour, which colourAndQuit painted with.
        assertEquals(((ColoringFragment) fragment(work)).getColorFromList(0, 13), coloring(work).getPixel(512, 512));
    }

    @Test
    public void aTileScrolledToAPictureWithoutSavedWorkShowsNoColoursOfTheOneBefore() throws Exception {
        // Saving a work for picture 3 before the screen opens means the third tile starts loading
        // colours as soon as the list is shown.
        colourAndQuit(new CollectionObject(3, CollectionCategory.DINO), false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // scrolled to the end while the third picture's colours still load: its tile shows the 16th
        for (int i = 0; i < 20; i++) {
            // Twenty scrolls of 50 px move the list while that load runs, so the third row's view
            // gets reused for a later picture.
            list.scrollBy(0, 50);
        }
        // Twenty rounds of 50 ms let the pending loads land before the tiles are checked.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        // Every tile on screen must hold a BitmapDrawable with no bitmap. A tile still showing
        // picture 3's colours fails, because picture 3 is the only one with a saved work.
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable shown = ((ImageView) list.getChildAt(i).findViewById(R.id.image_view_bitmap)).getDrawable();
            assertTrue(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == null);
        }
    }
}
