/*
 * Inflates layout/layout_bottom_right_hand without a parent and passes its root to
 * LayoutBottomHandBinding, which looks up the colour bar's views by id.
 */
package com.dorratro.dinosauruscoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dorratro.dinosauruscoloring.R;

/**
 * Binding of layout/layout_bottom_right_hand, the colour bar for the right hand.
 */
public class LayoutBottomRightHandBinding extends LayoutBottomHandBinding {

    private LayoutBottomRightHandBinding(View root) {
        super(root);
    }

    /**
     * The component argument is unused, and the caller must attach getRoot() to a parent itself.
     */
    public static LayoutBottomRightHandBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return new LayoutBottomRightHandBinding(inflater.inflate(R.layout.layout_bottom_right_hand, null, false));
    }
}
