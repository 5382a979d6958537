package com.dorratro.dinosauruscoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.dorratro.dinosauruscoloring.R;

/**
 * Binding of layout/fragment_share: its root and the views that ShareFragment uses, by id.
 * Written by hand in the place of the data-binding compiler, which is not served here.
 */
public class FragmentShareBinding {

    public final ImageView shareBackButton;
    public final ImageView imageView;
    public final ImageView imageViewBitmap;
    public final ImageView socialTwitter;
    public final ImageView socialMore;

    private final View mRoot;

    private FragmentShareBinding(View root) {
        mRoot = root;
        shareBackButton = root.findViewById(R.id.share_back_button);
        imageView = root.findViewById(R.id.image_view);
        imageViewBitmap = root.findViewById(R.id.image_view_bitmap);
        socialTwitter = root.findViewById(R.id.social_twitter);
        socialMore = root.findViewById(R.id.social_more);
    }

    public static FragmentShareBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return new FragmentShareBinding(inflater.inflate(R.layout.fragment_share, null, false));
    }

    public View getRoot() {
        return mRoot;
    }
}
