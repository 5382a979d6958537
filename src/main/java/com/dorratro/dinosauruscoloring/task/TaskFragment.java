package com.dorratro.dinosauruscoloring.task;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: runs a callback at once while the fragment is added,
 * else keeps it until the fragment next resumes.
 */
public class TaskFragment extends Fragment {

    private final List<Runnable> mPendingCallbacks = new ArrayList<>();

    /**
     * Runs on the caller's thread.
     */
    public void runTaskCallback(Runnable callback) {
        if (isAdded()) {
            callback.run();
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is copied and cleared first, so a callback that queues another one is not added
        // to the list while it is being walked.
        List<Runnable> callbacks = new ArrayList<>(mPendingCallbacks);
        mPendingCallbacks.clear();
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }
}
