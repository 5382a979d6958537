/*
 * Serves the colour picker's eleven pages as ColorPicker11Fragment instances. Each page is given
 * its own position, the selected page and colour, and the click listener. refill stores a new
 * selection and makes every page be rebuilt so the selection mark follows it.
 */
package com.dorratro.dinosauruscoloring.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorratro.dinosauruscoloring.fragment.ColorPicker11Fragment;

/**
 * Adapter of the colour picker's pages, one per palette.
 */
public class ColorPickerAdapter extends FragmentStatePagerAdapter {
    /**
     * Equal to the number of palettes ColorBasic holds, so pages run from 0 to 10.
     */
    private static final int PAGE_COUNT = 11;

    public interface OnColorClickListener {
        void onColorClick(int pagePosition, int colorPosition);
    }

    private OnColorClickListener mListener;
    /**
     * The page and colour currently chosen; every page built receives both values, not only the
     * selected page.
     */
    private int mSelectedPagePosition;
    private int mSelectedColorPosition;

    public ColorPickerAdapter(FragmentManager fragmentManager, OnColorClickListener listener,
                              int selectedPagePosition, int selectedColorPosition) {
        super(fragmentManager);
        mListener = listener;
        mSelectedPagePosition = selectedPagePosition;
        mSelectedColorPosition = selectedColorPosition;
    }

    @Override
    public Fragment getItem(int position) {
        ColorPicker11Fragment fragment = ColorPicker11Fragment.newInstance(position,
                mSelectedPagePosition, mSelectedColorPosition);
        fragment.setOnColorClickListener(mListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are made anew on refill, so that the selected mark moves
        return POSITION_NONE;
    }

    /**
     * Keeps the new selection and refreshes the pages.
     */
    public void refill(int selectedPagePosition, int selectedColorPosition) {
        mSelectedPagePosition = selectedPagePosition;
        mSelectedColorPosition = selectedColorPosition;
        notifyDataSetChanged();
    }
}
