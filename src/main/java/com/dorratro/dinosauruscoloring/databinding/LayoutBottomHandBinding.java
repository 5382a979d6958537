package com.dorratro.dinosauruscoloring.databinding;

import android.view.View;
import android.widget.ImageView;

import com.dorratro.dinosauruscoloring.R;

/**
 * The colour bar's views, by id, the same in layout/layout_bottom_left_hand and
 * layout/layout_bottom_right_hand: their root and the views that ColoringFragment uses.
 * Written by hand in the place of the data-binding compiler, which is not served here.
 */
public class LayoutBottomHandBinding {

    public final ImageView swapButton;
    public final ImageView colorPolygon1;
    public final ImageView colorPolygon2;
    public final ImageView colorPolygon3;
    public final ImageView colorPolygon1Over;
    public final ImageView colorPolygon2Over;
    public final ImageView colorPolygon3Over;
    public final ImageView colorPicker;

    private final View mRoot;

    protected LayoutBottomHandBinding(View root) {
        mRoot = root;
        swapButton = root.findViewById(R.id.swap_button);
        colorPolygon1 = root.findViewById(R.id.color_polygon1);
        colorPolygon2 = root.findViewById(R.id.color_polygon2);
        colorPolygon3 = root.findViewById(R.id.color_polygon3);
        colorPolygon1Over = root.findViewById(R.id.color_polygon1_over);
        colorPolygon2Over = root.findViewById(R.id.color_polygon2_over);
        colorPolygon3Over = root.findViewById(R.id.color_polygon3_over);
        colorPicker = root.findViewById(R.id.color_picker);
    }

    public View getRoot() {
        return mRoot;
    }
}
