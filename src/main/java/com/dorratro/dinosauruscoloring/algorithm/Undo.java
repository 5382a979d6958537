package com.dorratro.dinosauruscoloring.algorithm;

/**
 * One fill to take back: the point it started at and the colour the region had there.
 */
public class Undo {

    public int mTouchX;
    public int mTouchY;
    public int mTouchColor;

    public Undo(int touchX, int touchY, int touchColor) {
        mTouchX = touchX;
        mTouchY = touchY;
        mTouchColor = touchColor;
    }
}
