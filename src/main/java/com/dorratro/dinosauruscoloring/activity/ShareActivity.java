/*
 * Opens the share screen of one picture. newIntent packs the picture and three flags (from
 * gallery, only share, empty) into extras, and onCreate attaches one ShareFragment under a tag.
 * Back presses and permission results are both passed on to that fragment.
 */
package com.dorratro.dinosauruscoloring.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dorratro.dinosauruscoloring.constants.Const;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.fragment.ShareFragment;

/**
 * The share screen of one picture, hosting ShareFragment.
 */
public class ShareActivity extends FragmentActivity {
    private static final String TAG_FRAGMENT = "fragment_share";

    private ShareFragment mFragment;

    /**
     * The four values travel as intent extras under the Const keys, so whatever reads them must
     * use the same keys; the extras stay with the intent when the activity is recreated.
     */
    public static Intent newIntent(Context context, CollectionObject object, boolean startedFromGallery,
                                   boolean onlyShare, boolean isEmpty) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(Const.EXTRA_COLLECTION_OBJECT, object);
        intent.putExtra(Const.EXTRA_STARTED_GALLERY, startedFromGallery);
        intent.putExtra(Const.EXTRA_STARTED_ONLY_SHARE, onlyShare);
        intent.putExtra(Const.EXTRA_IS_EMPTY, isEmpty);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reusing the fragment that the manager restored after a recreation keeps a single
        // ShareFragment. That way mFragment is the one that receives back presses and permission
        // results.
        mFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (mFragment == null) {
            mFragment = new ShareFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mFragment, TAG_FRAGMENT)
                    .commit();
        }
    }

    /**
     * With no call to super, the activity stays open unless the fragment closes it.
     */
    @Override
    public void onBackPressed() {
        mFragment.onBackPressed();
    }

    /**
     * ShareFragment asks for its permissions through this activity, so the answer is handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
