/*
 * Inflates the coloring screen layout and looks up eleven views once into final fields. These are
 * the bottom container, the view pager with its root, two arrows and a title text, the GL surface,
 * and four top_layout image views for undo, redo, home and share. inflate is the only entry point,
 * and getRoot returns the tree those fields point into.
 */
package com.dorratro.dinosauruscoloring.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.dorratro.dinosauruscoloring.R;

/**
 * Binding of layout/fragment_coloring: its root and the views that ColoringFragment uses, by id.
 * Written by hand in the place of the data-binding compiler, which is not served here.
 */
public class FragmentColoringBinding {

    public final FrameLayout bottomLayoutContainer;
    public final LinearLayout viewPagerRoot;
    public final ViewPager viewPager;
    public final ImageView leftArrow;
    public final ImageView rightArrow;
    public final TextView palleteTitle;
    public final GLSurfaceView glSurfaceView;
    public final ImageView topLayoutUndo;
    public final ImageView topLayoutRedo;
    public final ImageView topLayoutHome;
    public final ImageView topLayoutShare;

    private final View mRoot;

    /**
     * An id absent from the layout leaves its field null, and each final field must be assigned
     * here or the class will not compile.
     */
    private FragmentColoringBinding(View root) {
        mRoot = root;
        bottomLayoutContainer = root.findViewById(R.id.bottom_layout_container);
        viewPagerRoot = root.findViewById(R.id.view_pager_root);
        viewPager = root.findViewById(R.id.view_pager);
        leftArrow = root.findViewById(R.id.left_arrow);
        rightArrow = root.findViewById(R.id.right_arrow);
        palleteTitle = root.findViewById(R.id.pallete_title);
        glSurfaceView = root.findViewById(R.id.gl_surface_view);
        topLayoutUndo = root.findViewById(R.id.top_layout_undo);
        topLayoutRedo = root.findViewById(R.id.top_layout_redo);
        topLayoutHome = root.findViewById(R.id.top_layout_home);
        topLayoutShare = root.findViewById(R.id.top_layout_share);
    }

    /**
     * No parent is given, so the root's layout_ attributes are not applied at inflation; the view
     * takes its layout params from the container it is later added to.
     */
    public static FragmentColoringBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return new FragmentColoringBinding(inflater.inflate(R.layout.fragment_coloring, null, false));
    }

    public View getRoot() {
        return mRoot;
    }
}
