/*
 * Opens the coloring screen of one picture. newIntent packs the picture and a from-gallery flag
 * into the intent extras, onCreate attaches a single ColoringFragment to the content view, and
 * back presses are passed to that fragment.
 */
package com.dorratro.dinosauruscoloring.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dorratro.dinosauruscoloring.constants.Const;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.fragment.ColoringFragment;

/**
 * The coloring screen of one picture, hosting ColoringFragment.
 */
public class ColoringActivity extends FragmentActivity {
    private static final String TAG_FRAGMENT = "fragment_coloring";

    private ColoringFragment mFragment;

    public static Intent newIntent(Context context, CollectionObject object, boolean startedFromGallery) {
        Intent intent = new Intent(context, ColoringActivity.class);
        intent.putExtra(Const.EXTRA_COLLECTION_OBJECT, object);
        intent.putExtra(Const.EXTRA_STARTED_GALLERY, startedFromGallery);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the fragment under this
        // tag, so it is looked up first and a new one is added only when none exists.
        mFragment = (ColoringFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (mFragment == null) {
            mFragment = new ColoringFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mFragment, TAG_FRAGMENT)
                    .commit();
        }
    }

    /**
     * super is not called, so the activity does not finish on back by itself; the fragment decides
     * what happens.
     */
    @Override
    public void onBackPressed() {
        mFragment.onBackPressed();
    }
}
