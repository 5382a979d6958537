/*
 * Tests ShareFragment.uploadPhoto against the local UploadServer, whose address reaches the upload
 * provider through a system property. The fragment fetches an upload address, PUTs the picture as
 * PNG, and keeps a progress dialog up until the call ends. A second test stops the server so
 * nothing answers, then removes the network and expects an alert with no running
 * "photo_profile_generate_sas" call. stopServer clears the property and stops any server after
 * each test.
 */
package com.dorratro.dinosauruscoloring.fragment;

import static com.dorratro.dinosauruscoloring.Screens.field;
import static com.dorratro.dinosauruscoloring.Screens.fragment;
import static com.dorratro.dinosauruscoloring.Screens.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.activity.ShareActivity;
import com.dorratro.dinosauruscoloring.data.CollectionCategory;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.rest.call.CallManager;
import com.dorratro.dinosauruscoloring.rest.provider.FacebookUploadProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Set to null by a test that has already stopped its own server, so stopServer skips it.
     */
    private UploadServer mServer;

    @After
    public void stopServer() {
        System.clearProperty(FacebookUploadProvider.PROPERTY_SERVER_URL);
        if (mServer != null) {
            mServer.stop();
        }
    }

    private ShareFragment startShareScreen() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is read back from the server.
        mServer = new UploadServer(0);
        System.setProperty(FacebookUploadProvider.PROPERTY_SERVER_URL, mServer.getUrl());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, ShareActivity.newIntent(
                RuntimeEnvironment.getApplication(), new CollectionObject(1, CollectionCategory.OTHERS), false, true, false))
                .setup().get();
        idle();
        return (ShareFragment) fragment(activity);
    }

    /**
     * Each call builds a new, identical green 64×64 bitmap, so the expected PNG can be encoded
     * separately.
     */
    private static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        return picture;
    }

    /**
     * Waits until the progress dialog, shown at once, is hidden again.
     */
    private static void waitForTheProgressDialog() throws InterruptedException {
        // The dialog must already be showing right after uploadPhoto. It is then polled up to 200
        // times, 25 ms apart, until it closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertFalse(progress.isShowing());
    }

    @Test
    public void uploadPutsThePictureAtTheAddressTheServerHandsOut() throws Exception {
        ShareFragment fragment = startShareScreen();
        fragment.uploadPhoto(picture());
        waitForTheProgressDialog();

        // Exactly one upload arrives, keyed by the handed-out address. Its bytes equal a PNG at
        // quality 100 of the same picture.
        Map<String, byte[]> uploads = mServer.getUploads();
        assertEquals(1, uploads.size());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture().compress(Bitmap.CompressFormat.PNG, 100, png);
        assertArrayEquals(png.toByteArray(), uploads.values().iterator().next());
    }

    @Test
    public void uploadFailsWhereNothingAnswersAndSendsNothingOffline() throws Exception {
        ShareFragment fragment = startShareScreen();
        // Keeps the address of the stopped server so the call is pointed at a port where nothing
        // listens. The dialog must still close.
        String closed = mServer.getUrl();
        mServer.stop();
        mServer = null;
        System.setProperty(FacebookUploadProvider.PROPERTY_SERVER_URL, closed);
        fragment.uploadPhoto(picture());
        waitForTheProgressDialog();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, uploadPhoto shows the internet-unavailable alert and starts no
        // upload call.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fragment.uploadPhoto(picture());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fragment.getString(R.string.dialog_internet_unavailable),
                shadowOf(alert).getMessage().toString());
        // field reads the private mCallManager, whose running call name is checked.
        assertFalse(((CallManager) field(fragment, "mCallManager")).hasRunningCall("photo_profile_generate_sas"));
    }
}
