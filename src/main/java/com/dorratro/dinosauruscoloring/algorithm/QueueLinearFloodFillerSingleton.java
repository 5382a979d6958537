package com.dorratro.dinosauruscoloring.algorithm;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * Queue-linear flood fill: paints, a scan line at a time, the region of the coloring bitmap that
 * is connected to a point and has its colour, never crossing a pixel where the line art is drawn.
 */
public class QueueLinearFloodFillerSingleton {

    private static QueueLinearFloodFillerSingleton sInstance;

    private int mWidth;
    private int mHeight;
    private int[] mOverlayPixels;
    private int[] mPixels;
    private boolean[] mChecked;
    private int mStartColor;
    private int mFillColor;
    /**
     * Filled ranges whose neighbours above and below are still to be checked: {left, right, y}.
     */
    private final Queue<int[]> mRanges = new ArrayDeque<>();

    public static synchronized QueueLinearFloodFillerSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new QueueLinearFloodFillerSingleton();
        }
        return sInstance;
    }

    /**
     * Takes the line art and the coloring bitmap, both of the same size.
     */
    public void setup(Bitmap overlay, Bitmap coloring) {
        mWidth = coloring.getWidth();
        mHeight = coloring.getHeight();
        mOverlayPixels = new int[mWidth * mHeight];
        overlay.getPixels(mOverlayPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        mPixels = new int[mWidth * mHeight];
        mChecked = new boolean[mWidth * mHeight];
    }

    public void floodFill(int x, int y, int color, Bitmap bitmap, List<Undo> undoList) {
        floodFill(x, y, color, bitmap, undoList, null);
    }

    /**
     * Fills the region at (x, y) with the colour, first adding to each list that is not null
     * the point and the colour the region had.
     */
    public void floodFill(int x, int y, int color, Bitmap bitmap, List<Undo> undoList, List<Undo> redoList) {
        bitmap.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        mStartColor = mPixels[y * mWidth + x];
        mFillColor = color;
        if (mStartColor == color || !isFillable(y * mWidth + x)) {
            return;
        }
        Undo undo = new Undo(x, y, mStartColor);
        if (undoList != null) {
            undoList.add(undo);
        }
        if (redoList != null) {
            redoList.add(undo);
        }
        linearFill(x, y);
        while (!mRanges.isEmpty()) {
            int[] range = mRanges.remove();
            for (int i = range[0]; i <= range[1]; i++) {
                if (range[2] > 0 && isFillable((range[2] - 1) * mWidth + i)) {
                    linearFill(i, range[2] - 1);
                }
                if (range[2] < mHeight - 1 && isFillable((range[2] + 1) * mWidth + i)) {
                    linearFill(i, range[2] + 1);
                }
            }
        }
        bitmap.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
    }

    /**
     * Clears what one fill leaves behind for the next.
     */
    public void floodFillFinish() {
        if (mChecked != null) {
            Arrays.fill(mChecked, false);
        }
        mRanges.clear();
    }

    private void linearFill(int x, int y) {
        int row = y * mWidth;
        int left = x;
        while (left >= 0 && isFillable(row + left)) {
            fill(row + left);
            left--;
        }
        int right = x + 1;
        while (right < mWidth && isFillable(row + right)) {
            fill(row + right);
            right++;
        }
        mRanges.add(new int[]{left + 1, right - 1, y});
    }

    private boolean isFillable(int index) {
        return !mChecked[index] && mPixels[index] == mStartColor && Color.alpha(mOverlayPixels[index]) == 0;
    }

    private void fill(int index) {
        mPixels[index] = mFillColor;
        mChecked[index] = true;
    }
}
