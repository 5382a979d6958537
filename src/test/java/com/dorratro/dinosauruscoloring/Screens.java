/*
 * Drives the coloring screen under Robolectric as a user would. It starts the screen, waits until
 * the GL thread has the view's size, taps and touches the surface and clicks dialogs, running the
 * main looper between steps. Private state of the first fragment is read by reflection, and the
 * shared flood filler can be given a generated grid as line art.
 */
package com.dorratro.dinosauruscoloring;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorratro.dinosauruscoloring.activity.ColoringActivity;
import com.dorratro.dinosauruscoloring.algorithm.QueueLinearFloodFillerSingleton;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.opengl.ColoringGLRenderer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What the tests do on the app's screens as a user (and the GL thread) would.
 */
public final class Screens {

    public static ColoringActivity startColoring(CollectionObject object, boolean fromGallery) {
        // setup() runs the activity through create, start and resume before show waits for its
        // surface.
        return show(coloringScreen(object, fromGallery).setup());
    }

    public static ActivityController<ColoringActivity> coloringScreen(CollectionObject object, boolean fromGallery) {
        // Returned before setup so a caller can keep the controller and recreate the activity
        // later.
        return Robolectric.buildActivity(ColoringActivity.class,
                ColoringActivity.newIntent(RuntimeEnvironment.getApplication(), object, fromGallery));
    }

    /**
     * The started (or recreated) coloring screen, once its surface is there.
     */
    public static ColoringActivity show(ActivityController<ColoringActivity> controller) {
        ColoringActivity activity = controller.get();
        // Runs pending main-looper work such as fragment transactions, so the fragment and its
        // surface view exist before they are looked up.
        idle();
        GLSurfaceView view = activity.findViewById(R.id.gl_surface_view);
        ColoringGLRenderer renderer = field(fragment(activity), "mRenderer");
        // Gives the renderer the view's laid-out size on its own thread, so drawing and tap
        // mapping use the same size as the view; the wait makes sure this has run before
        // returning.
        view.queueEvent(() -> renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight()));
        waitForGlThread(activity);
        return activity;
    }

    public static Fragment fragment(FragmentActivity activity) {
        // The coloring fragment is taken to be the first fragment the manager holds.
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    public static Bitmap coloring(ColoringActivity activity) {
        return field(fragment(activity), "mColoringBitmap");
    }

    /**
     * Has the fill use this line art in the place of the picture's.
     */
    public static void useLineArt(ColoringActivity activity, Bitmap lineArt) {
        // setup reads the line art's pixels at once and sizes the fill buffers from the coloring
        // bitmap, so both should be 1024 square like the grid.
        QueueLinearFloodFillerSingleton.getInstance().setup(lineArt, coloring(activity));
    }

    /**
     * Line art of a grid: lines 2 pixels thick at every multiple of the step.
     */
    public static Bitmap gridLineArt(int step) {
        Bitmap lineArt = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        // With step 300 the lines sit at 300, 600 and 900, and each paints pixels line-1 and line.
        // So 299 and 300 are black and 301..598 is one open cell; rows and columns cross, giving
        // closed square cells.
        for (int line = step; line < 1024; line += step) {
            for (int i = 0; i < 1024; i++) {
                for (int t = line - 1; t <= line; t++) {
                    lineArt.setPixel(t, i, Color.BLACK);
                    lineArt.setPixel(i, t, Color.BLACK);
                }
            }
        }
        return lineArt;
    }

    /**
     * A tap at the centre of the picture's view.
     */
    public static void tapCenter(ColoringActivity activity) {
        GLSurfaceView view = activity.findViewById(R.id.gl_surface_view);
        tap(activity, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    public static void tap(ColoringActivity activity, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Down and up at one point, 50 ms apart, with no move between them.
        touch(activity, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        touch(activity, MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void touch(ColoringActivity activity, MotionEvent event) {
        activity.findViewById(R.id.gl_surface_view).dispatchTouchEvent(event);
        // The obtained event goes back to the pool once dispatched, so callers must not use it
        // afterwards.
        event.recycle();
    }

    /**
     * Waits until the GL thread has run what was queued for it so far.
     */
    public static void waitForGlThread(ColoringActivity activity) {
        CountDownLatch latch = new CountDownLatch(1);
        ((GLSurfaceView) activity.findViewById(R.id.gl_surface_view)).queueEvent(latch::countDown);
        try {
            // Returns after at most ten seconds whether or not the latch reached zero.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog fragment shown under the tag.
     */
    public static void clickDialog(FragmentActivity activity, String tag, int button) {
        // Idles first so the dialog's show transaction has run and the tag resolves, and again
        // afterwards so whatever the click posts has run.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones; a
            // wrong name fails the calling test with an AssertionError.
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // The cast is unchecked, so a wrong type surfaces as a ClassCastException where the
            // caller stores the value.
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
