/*
 * Inflates layout/layout_bottom_left_hand without a parent and passes its root to
 * LayoutBottomHandBinding, which looks up the colour bar's views by id.
 */
package com.dorratro.dinosauruscoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dorratro.dinosauruscoloring.R;

/**
 * Binding of layout/layout_bottom_left_hand, the colour bar for the left hand.
 */
public class LayoutBottomLeftHandBinding extends LayoutBottomHandBinding {

    private LayoutBottomLeftHandBinding(View root) {
        super(root);
    }

    /**
     * The component argument is unused, and the caller must attach getRoot() to a parent itself.
     */
    public static LayoutBottomLeftHandBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return new LayoutBottomLeftHandBinding(inflater.inflate(R.layout.layout_bottom_left_hand, null, false));
    }
}
