/*
 * Keeps the view square by measuring its height from its width.
 */
package com.dorratro.dinosauruscoloring.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view as high as it is wide.
 */
public class SquareView extends View {

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so an EXACTLY 300px width also gives a 300px
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
