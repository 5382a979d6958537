/*
 * Tests the share screen reached from the coloring screen: saving into the public pictures folder,
 * handing the saved file to other apps through a content URI, the storage permission request and
 * its answer, and the rate dialog driven by a stored count of opened pictures. mountStorage runs
 * before each test so the album folder lies on mounted storage. Each test then builds its screen
 * with shareFromColoringScreen or startShare. Saving finishes asynchronously, so results are
 * awaited by polling for a toast. shareFromColoringScreen sets mGreen, and the later pixel
 * assertions read it.
 */
package com.dorratro.dinosauruscoloring.activity;

import static com.dorratro.dinosauruscoloring.Screens.clickDialog;
import static com.dorratro.dinosauruscoloring.Screens.fragment;
import static com.dorratro.dinosauruscoloring.Screens.gridLineArt;
import static com.dorratro.dinosauruscoloring.Screens.idle;
import static com.dorratro.dinosauruscoloring.Screens.startColoring;
import static com.dorratro.dinosauruscoloring.Screens.tapCenter;
import static com.dorratro.dinosauruscoloring.Screens.useLineArt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.data.CollectionCategory;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.fragment.ColoringFragment;
import com.dorratro.dinosauruscoloring.fragment.ShareFragment;
import com.dorratro.dinosauruscoloring.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * These are in the order the screen requests them, which matters because assertArrayEquals
     * also compares order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The colour the centre fill paints with. It is read before the fill, so saved pixels can be
     * compared against it.
     */
    private int mGreen;

    @Before
    public void mountStorage() {
        // Saving depends on this state: the permission test unmounts storage and gets
        // gallery_not_available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, the public pictures folder is on the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    /**
     * Opens the picture on the coloring screen, fills its centre region if asked, and shares it.
     */
    private ShareActivity shareFromColoringScreen(CollectionObject object, boolean colour) {
        ColoringActivity coloring = startColoring(object, false);
        // Colour 13 of list 0 is the first colour in the bar, and tapCenter fills with it.
        mGreen = ((ColoringFragment) fragment(coloring)).getColorFromList(0, 13);
        // gridLineArt(300) gives a known layout, so the centre and the point (100, 100) fall in
        // different regions.
        useLineArt(coloring, gridLineArt(300));
        if (colour) {
            tapCenter(coloring);
        }
        coloring.findViewById(R.id.top_layout_share).performClick();
        // Robolectric records the share button's intent instead of starting it, so the share
        // activity is built from that intent by hand.
        Intent intent = shadowOf(coloring).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        idle();
        return share;
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), and returns the latest toast text, or null
     * if none appeared. An earlier toast would end the wait at once, which is why one caller
     * resets the toasts before reusing it.
     */
    private static String waitForToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Asserts that the album holds exactly one file and returns it.
     */
    private static File savedPicture() {
        File[] files = ShareFragment.getAlbumDirectory().listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void saveWritesThePictureOnWhiteIntoTheDevicesPictures() throws Exception {
        // Granting first lets the save run without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ShareActivity share = shareFromColoringScreen(new CollectionObject(1, CollectionCategory.SHARKS), true);
        assertNotNull(((ImageView) share.findViewById(R.id.image_view)).getDrawable());
        ImageView colours = share.findViewById(R.id.image_view_bitmap);
        // The colours overlay loads asynchronously, so it is polled 100 times, 50 ms apart.
        for (int i = 0; i < 100 && colours.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(colours.getDrawable());

        share.findViewById(R.id.social_twitter).performClick();
        assertEquals(share.getString(R.string.gallery_success), waitForToast());
        // This button saves into the gallery and starts no other app.
        assertNull(shadowOf(share).getNextStartedActivity());
        Bitmap picture = BitmapFactory.decodeFile(savedPicture().getPath());
        // The coloured centre carries mGreen and an uncoloured spot is white rather than
        // transparent, so the saved file has a white background.
        assertEquals(mGreen, picture.getPixel(512, 512));
        assertEquals(Color.WHITE, picture.getPixel(100, 100));

        share.findViewById(R.id.share_back_button).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareOffersTheSavedFileToOtherAppsUnlessNothingIsColoured() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ShareActivity share = shareFromColoringScreen(new CollectionObject(2, CollectionCategory.SHARKS), true);
        // The same save runs first, with the same success toast, and then a chooser is started
        // around ACTION_SEND.
        share.findViewById(R.id.social_more).performClick();
        assertEquals(share.getString(R.string.gallery_success), waitForToast());
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream is a FileProvider URI whose authority is the package name plus
        // ".fileprovider". Reading it must give exactly the bytes of the saved file.
        assertEquals(share.getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(savedPicture().getName()));
        try (InputStream shared = share.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(savedPicture().toPath()), shared.readAllBytes());
        }

        // Without the reset, waitForToast would return the earlier success text at once.
        ShadowToast.reset();
        // With nothing coloured, sharing shows share_is_empty and starts nothing.
        ShareActivity empty = shareFromColoringScreen(new CollectionObject(3, CollectionCategory.SHARKS), false);
        empty.findViewById(R.id.social_more).performClick();
        assertEquals(empty.getString(R.string.share_is_empty), waitForToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void savingAsksForThePermissionsAndRunsOnceTheyAreGranted() throws Exception {
        ShareActivity share = shareFromColoringScreen(new CollectionObject(4, CollectionCategory.SHARKS), true);
        // Without a grant the click only asks for the permissions: no save happens and no toast is
        // shown.
        share.findViewById(R.id.social_twitter).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(share).getLastRequestedPermission();
        assertEquals(ShareFragment.PERMISSION_PHOTO_CALLBACK_ID, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result is delivered by hand, since Robolectric does not answer the request. Each 0
        // equals PackageManager.PERMISSION_GRANTED.
        share.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{0, 0});
        assertEquals(share.getString(R.string.gallery_success), waitForToast());
        savedPicture();

        // Permissions are granted but storage is unmounted, so the same callback shows
        // gallery_not_available straight away, without any wait.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        share.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{0, 0});
        assertEquals(share.getString(R.string.gallery_not_available), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the share screen directly for shark picture 5. The onlyShare argument is the one the
     * rate test varies.
     */
    private static ShareActivity startShare(boolean onlyShare) {
        return Robolectric.buildActivity(ShareActivity.class, ShareActivity.newIntent(RuntimeEnvironment.getApplication(),
                new CollectionObject(5, CollectionCategory.SHARKS), false, onlyShare, false)).setup().get();
    }

    private static boolean rateDialogShown(ShareActivity share) {
        idle();
        // The dialog is a fragment tagged "dialog_rate". The idle before the lookup lets its
        // transaction commit.
        return share.getSupportFragmentManager().findFragmentByTag("dialog_rate") != null;
    }

    @Test
    public void rateDialogShowsOnTheFifthOpenedPictureUntilRated() {
        // The screen reads the count stored through this object. A count of 6 shows no dialog, and
        // 5 shows none when onlyShare is true.
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.setOpenedPicture(6);
        assertFalse(rateDialogShown(startShare(false)));
        preferences.setOpenedPicture(5);
        assertFalse(rateDialogShown(startShare(true)));

        // The count is not set again before the later openings, and they still show the dialog
        // until it has been rated.
        ShareActivity share = startShare(false);
        assertTrue(rateDialogShown(share));
        // The negative button closes the dialog without rating or opening the store, so the dialog
        // comes back on the next opening.
        clickDialog(share, "dialog_rate", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(preferences.isRated());
        assertNull(shadowOf(share).getNextStartedActivity());

        share = startShare(false);
        assertTrue(rateDialogShown(share));
        // The positive button stores the rating and opens the store page for this package. After
        // that the dialog stays away.
        clickDialog(share, "dialog_rate", AlertDialog.BUTTON_POSITIVE);
        assertTrue(preferences.isRated());
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + share.getPackageName(), store.getDataString());
        assertFalse(rateDialogShown(startShare(false)));
    }
}
