/*
 * Drives the coloring screen: it loads a line-art overlay and a saved or blank coloring bitmap,
 * hands both to a shared flood-fill object and an OpenGL renderer, and turns taps into fills and
 * pinches and drags into zoom and pan. A tap is mapped from view pixels to normalized device
 * coordinates and then, using the renderer's zoom and pan, to a bitmap pixel; the filler works on
 * mColoringBitmap and a refresh is queued on the GL thread. Fills, undo and redo pass Undo records
 * between two lists, and a non-empty undo list is what makes saving write anything. A three-slot
 * recent-colors bar and a paged color picker share page/color index pairs resolved through
 * getColorFromList. The fragment is retained, so bitmaps, histories and saved pan state outlive
 * view recreation, and onCreate must run before onCreateView and onActivityCreated use them.
 */
package com.dorratro.dinosauruscoloring.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.activity.ShareActivity;
import com.dorratro.dinosauruscoloring.adapter.ColorPickerAdapter;
import com.dorratro.dinosauruscoloring.algorithm.QueueLinearFloodFillerSingleton;
import com.dorratro.dinosauruscoloring.algorithm.Undo;
import com.dorratro.dinosauruscoloring.colors.ColorBasic;
import com.dorratro.dinosauruscoloring.constants.Const;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.data.ImageHandler;
import com.dorratro.dinosauruscoloring.data.ImageHandlerGallery;
import com.dorratro.dinosauruscoloring.databinding.FragmentColoringBinding;
import com.dorratro.dinosauruscoloring.databinding.LayoutBottomLeftHandBinding;
import com.dorratro.dinosauruscoloring.databinding.LayoutBottomRightHandBinding;
import com.dorratro.dinosauruscoloring.dialog.ChoiseDialog;
import com.dorratro.dinosauruscoloring.opengl.ColoringGLRenderer;
import com.dorratro.dinosauruscoloring.task.TaskFragment;
import com.dorratro.dinosauruscoloring.util.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order matters here: onCreate builds bitmaps, histories and the gesture detector,
 * onCreateView inflates the three bindings and picks the bottom bar, and onActivityCreated wires
 * the renderer and listeners that use all of these.
 */
public class ColoringFragment extends TaskFragment {

    /**
     * Shared filler instance; the setup call in onCreate binds it to the overlay and coloring
     * bitmaps, so every fill, undo and redo in this fragment works on the same pair.
     */
    private QueueLinearFloodFillerSingleton mAlgorithmSingleton;
    /**
     * The picture being colored, read from the launching intent; when it is null onCreate finishes
     * the activity.
     */
    private CollectionObject mObject;

    /**
     * Page and color index last chosen in the picker; passed to ColorPickerAdapter when
     * renderViewPager builds it.
     */
    private int mSelectedPagePosition;
    private int mSelectedColorPosition;

    /**
     * True when the picture comes from the gallery store rather than the collection; picks which
     * handler class loads and saves it.
     */
    private boolean mStartedFromGallery;

    private FragmentColoringBinding mBinding;
    private LayoutBottomLeftHandBinding mBottomLeftBinding;
    private LayoutBottomRightHandBinding mBottomRightBinding;
    /**
     * Set once setRenderer has run; onPause and onResume only forward to the GL surface after
     * that.
     */
    private boolean mRendererSet = false;
    /**
     * Active fill color as an ARGB int; a tap on a pixel that already has this value does nothing.
     */
    private int mColor;
    private Bitmap mColoringBitmap;
    private Bitmap mBackgroundBitmap;
    private Bitmap mOverlayBitmap;
    /**
     * Fill history. mUndoList is handed to the filler on each tap fill and redo, mRedoList on
     * undo; undo and redo each take the last element of their list, and a fresh tap fill clears
     * mRedoList. saveImage and the share button treat a non-empty mUndoList as work to save.
     */
    private ArrayList<Undo> mUndoList;
    private ArrayList<Undo> mRedoList;
    /**
     * Current zoom, kept within 1 to 16.5 by ScaleListener; mPrevScale is the zoom when the last
     * pinch ended and is the base for the next pinch's relative scale.
     */
    private float mScaleFactor = 1f;
    private float mPrevScale = 1f;
    /**
     * Set while the picker's slide animation runs, so show and hide requests are ignored until it
     * ends.
     */
    private boolean mIsAnimating;
    /**
     * Page the picker pager currently shows; drives arrow visibility and the palette title.
     */
    private int mColorPickerPosition;
    /**
     * Whether the picker is logically open; survives view recreation so renderViewPager can reopen
     * it, and gates color clicks in mViewPagerListener.
     */
    private boolean mIsColorPickerShowed;

    /**
     * Loaded from Preferences and flipped by the swap buttons; true shows the left-hand bottom
     * layout.
     */
    private boolean mRightHanded;
    /**
     * Three recent color slots as page/color index pairs; slot 0 is the active color and the first
     * swatch.
     */
    private int mSelectedPagePositionBottom0, mSelectedPagePositionBottom1, mSelectedPagePositionBottom2;
    private int mSelectedColorPositionBottom0, mSelectedColorPositionBottom1, mSelectedColorPositionBottom2;

    private ColoringGLRenderer mRenderer;
    /**
     * Holds pan state captured in onPause so onActivityCreated can restore it into a new renderer.
     */
    private ColoringGLRendererSaver mRendererSaver = new ColoringGLRendererSaver();

    private Preferences mPreferences;

    private ColorPickerAdapter mAdapter;
    /**
     * Pinch detector; built in onActivityCreated, so the undo and redo handlers check it for null
     * first.
     */
    private ScaleGestureDetector mScaleDetector;

    /**
     * Detects taps and drags; created in onCreate and fed from the surface's touch listener.
     */
    private GestureDetectorCompat mDetector;

    /**
     * Picker callback: ignored while the picker is hidden or closing; otherwise records the
     * choice, pushes it into the recent slots, starts hiding the picker and passes the new
     * selection to the adapter.
     */
    private ColorPickerAdapter.OnColorClickListener mViewPagerListener = new ColorPickerAdapter.OnColorClickListener() {
        @Override
        public void onColorClick(int pagePosition, int colorPosition) {
            if (mIsColorPickerShowed) {
                mSelectedPagePosition = pagePosition;
                mSelectedColorPosition = colorPosition;
                mColor = getColorFromList(pagePosition, colorPosition);
                handleBottomColorClickPager(mSelectedPagePosition, mSelectedColorPosition);
                hideColorPicker();
                if (mAdapter != null) {
                    mAdapter.refill(pagePosition, colorPosition);
                }
            }
        }
    };

    /**
     * Tells whether a palette entry is flagged white, so swatches can get an outline. Page 3, and
     * any page outside 0 to 10, read ColorListWhite4 because that is the starting value and no
     * branch replaces it; position must lie within the chosen list or get throws
     * IndexOutOfBoundsException.
     */
    private boolean isWhiteColorFromList(int page, int position) {
        List<Boolean> list = ColorBasic.ColorListWhite4;
        if (page == 0) {
            list = ColorBasic.ColorListWhite1;
        } else if (page == 1) {
            list = ColorBasic.ColorListWhite2;
        } else if (page == 2) {
            list = ColorBasic.ColorListWhite3;
        } else if (page == 4) {
            list = ColorBasic.ColorListWhite5;
        } else if (page == 5) {
            list = ColorBasic.ColorListWhite6;
        } else if (page == 6) {
            list = ColorBasic.ColorListWhite7;
        } else if (page == 7) {
            list = ColorBasic.ColorListWhite8;
        } else if (page == 8) {
            list = ColorBasic.ColorListWhite9;
        } else if (page == 9) {
            list = ColorBasic.ColorListWhite10;
        } else if (page == 10) {
            list = ColorBasic.ColorListWhite11;
        }
        return list.get(position);
    }

    /**
     * Wires both bottom layouts, since only one is attached at a time but either may be swapped in
     * later; both get the same swatch tints and the same handlers.
     */
    private void renderBottomView() {
        mBottomLeftBinding.swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag, storing it and replacing the container child keeps
                // onCreateView's choice consistent after recreation: the left layout's button
                // switches to the right layout.
                mRightHanded = !mRightHanded;
                mPreferences.setRightHanded(mRightHanded);
                mBinding.bottomLayoutContainer.removeAllViews();
                mBinding.bottomLayoutContainer.addView(
                        mBottomRightBinding.getRoot(),
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });

        mBottomRightBinding.swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the left handler: the right layout's button brings the left layout
                // back.
                mRightHanded = !mRightHanded;
                mPreferences.setRightHanded(mRightHanded);
                mBinding.bottomLayoutContainer.removeAllViews();
                mBinding.bottomLayoutContainer.addView(
                        mBottomLeftBinding.getRoot(),
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });

        // Swatch tints come from the three recent slots, so they reflect slot changes made before
        // the views were recreated.
        mBottomLeftBinding.colorPolygon1.setColorFilter(getColorFromList(mSelectedPagePositionBottom0, mSelectedColorPositionBottom0));
        mBottomLeftBinding.colorPolygon2.setColorFilter(getColorFromList(mSelectedPagePositionBottom1, mSelectedColorPositionBottom1));
        mBottomLeftBinding.colorPolygon3.setColorFilter(getColorFromList(mSelectedPagePositionBottom2, mSelectedColorPositionBottom2));

        mBottomLeftBinding.colorPolygon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBottomColorClick(0);
            }
        });

        mBottomLeftBinding.colorPolygon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBottomColorClick(1);
            }
        });

        mBottomLeftBinding.colorPolygon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBottomColorClick(2);
            }
        });

        // Toggles the picker from its actual view visibility; both hide and show ignore the
        // request while an animation is running.
        mBottomLeftBinding.colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBinding.viewPagerRoot.getVisibility() == View.VISIBLE) {
                    hideColorPicker();
                } else {
                    showColorPicker();
                }
            }
        });

        // Same slot tints and handlers for the right-hand layout.
        mBottomRightBinding.colorPolygon1.setColorFilter(getColorFromList(mSelectedPagePositionBottom0, mSelectedColorPositionBottom0));
        mBottomRightBinding.colorPolygon2.setColorFilter(getColorFromList(mSelectedPagePositionBottom1, mSelectedColorPositionBottom1));
        mBottomRightBinding.colorPolygon3.setColorFilter(getColorFromList(mSelectedPagePositionBottom2, mSelectedColorPositionBottom2));

        mBottomRightBinding.colorPolygon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBottomColorClick(0);
            }
        });

        mBottomRightBinding.colorPolygon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBottomColorClick(1);
            }
        });

        mBottomRightBinding.colorPolygon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBottomColorClick(2);
            }
        });

        mBottomRightBinding.colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBinding.viewPagerRoot.getVisibility() == View.VISIBLE) {
                    hideColorPicker();
                } else {
                    showColorPicker();
                }
            }
        });
    }

    private void renderTopView() {
        mBinding.topLayoutUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Undo is skipped during a pinch, and the detector check also covers the
                        // time before onActivityCreated creates it.
                        if (mScaleDetector != null && !mScaleDetector.isInProgress()) {
                            if (mUndoList != null && mUndoList.size() > 0) {
                                // Takes the newest record and refills from its touch point with
                                // its stored color; mRedoList is passed to the filler where the
                                // tap path passes mUndoList.
                                Undo undo = mUndoList.remove(mUndoList.size() - 1);
                                mAlgorithmSingleton.floodFill(undo.mTouchX, undo.mTouchY, undo.mTouchColor, mColoringBitmap, null, mRedoList);
                                // The GL upload has to happen on the render thread, so the refresh
                                // is queued there; floodFillFinish is called right after queueing,
                                // without waiting for the refresh to run.
                                mBinding.glSurfaceView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        // rebind the color data
                                        mRenderer.floodFillRefresh();
                                    }
                                });
                                mAlgorithmSingleton.floodFillFinish();
                            }
                        }
                    }
                });
            }
        });

        mBinding.topLayoutRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        if (mScaleDetector != null && !mScaleDetector.isInProgress()) {
                            if (mRedoList != null && mRedoList.size() > 0) {
                                // Redo pops the newest redo record and refills with mUndoList as
                                // the history argument, the same five-argument call the tap path
                                // uses.
                                Undo undo = mRedoList.remove(mRedoList.size() - 1);
                                mAlgorithmSingleton.floodFill(undo.mTouchX, undo.mTouchY, undo.mTouchColor, mColoringBitmap, mUndoList);
                                mBinding.glSurfaceView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        // rebind the color data
                                        mRenderer.floodFillRefresh();
                                    }
                                });
                                mAlgorithmSingleton.floodFillFinish();
                            }
                        }
                    }
                });
            }
        });

        mBinding.topLayoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        showQuitDialog();
                    }
                });
            }
        });

        mBinding.topLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before opening ShareActivity; with finish false a collection picture is
                // written only to the collection store. The last newIntent argument is true only
                // when mUndoList is empty.
                saveImage(false);
                if (mUndoList != null && !mUndoList.isEmpty()) {
                    startActivity(ShareActivity.newIntent(getContext(), mObject, mStartedFromGallery, true, false));
                } else {
                    startActivity(ShareActivity.newIntent(getContext(), mObject, mStartedFromGallery, true, true));
                }
            }
        });
    }

    /**
     * Builds the paged picker, opening on the page of the active slot-0 color rather than on
     * mSelectedPagePosition.
     */
    private void renderViewPager() {
        mColorPickerPosition = mSelectedPagePositionBottom0;

        mAdapter = new ColorPickerAdapter(
                getChildFragmentManager(),
                mViewPagerListener,
                mSelectedPagePosition,
                mSelectedColorPosition);
        mBinding.viewPager.setAdapter(mAdapter);

        mBinding.viewPager.setCurrentItem(mColorPickerPosition);

        // Arrows hide at the ends: with, say, 11 pages, page 0 hides the left arrow and page 10
        // hides the right.
        if (mColorPickerPosition == 0) {
            mBinding.leftArrow.setVisibility(View.GONE);
        } else {
            mBinding.leftArrow.setVisibility(View.VISIBLE);
        }

        if (mColorPickerPosition + 1 == mBinding.viewPager.getAdapter().getCount()) {
            mBinding.rightArrow.setVisibility(View.GONE);
        } else {
            mBinding.rightArrow.setVisibility(View.VISIBLE);
        }

        setupPalleteTitle(mColorPickerPosition);

        mBinding.leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow steps one page with smooth scrolling and sets the title directly;
                // onPageSelected also fires for the change and repeats the arrow and title update.
                int currentItem = mBinding.viewPager.getCurrentItem();
                if (currentItem != 0) {
                    mBinding.viewPager.setCurrentItem(currentItem - 1, true);
                    mColorPickerPosition = currentItem - 1;
                    setupPalleteTitle(mColorPickerPosition);
                }
            }
        });
        mBinding.rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mBinding.viewPager.getCurrentItem();
                if (currentItem + 1 != mBinding.viewPager.getAdapter().getCount()) {
                    mBinding.viewPager.setCurrentItem(currentItem + 1, true);
                    mColorPickerPosition = currentItem + 1;
                    setupPalleteTitle(mColorPickerPosition);
                }
            }
        });

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Covers swipes as well as arrow taps, so position, arrows and title stay in step
                // whichever way the page changed.
                mColorPickerPosition = position;
                if (position == 0) {
                    mBinding.leftArrow.setVisibility(View.GONE);
                } else {
                    mBinding.leftArrow.setVisibility(View.VISIBLE);
                }
                if (position + 1 == mBinding.viewPager.getAdapter().getCount()) {
                    mBinding.rightArrow.setVisibility(View.GONE);
                } else {
                    mBinding.rightArrow.setVisibility(View.VISIBLE);
                }
                setupPalleteTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restores the picker state after view recreation; when closed the root is hidden outright
        // without animation.
        if (mIsColorPickerShowed) {
            showColorPicker();
        } else {
            mBinding.viewPagerRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a page/color index pair to an ARGB int by parsing the palette's color string with
     * Color.parseColor. Page 2, and any page outside 0 to 10, resolve to ColorList3, the starting
     * value; a malformed string makes parseColor throw IllegalArgumentException.
     */
    public int getColorFromList(int page, int position) {
        List<String> list = ColorBasic.ColorList3;
        if (page == 0) {
            list = ColorBasic.ColorList1;
        } else if (page == 1) {
            list = ColorBasic.ColorList2;
        } else if (page == 3) {
            list = ColorBasic.ColorList4;
        } else if (page == 4) {
            list = ColorBasic.ColorList5;
        } else if (page == 5) {
            list = ColorBasic.ColorList6;
        } else if (page == 6) {
            list = ColorBasic.ColorList7;
        } else if (page == 7) {
            list = ColorBasic.ColorList8;
        } else if (page == 8) {
            list = ColorBasic.ColorList9;
        } else if (page == 9) {
            list = ColorBasic.ColorList10;
        } else if (page == 10) {
            list = ColorBasic.ColorList11;
        }
        return Color.parseColor(list.get(position));
    }

    /**
     * Selects one of the three recent swatches. Slot 0 is already active, so i == 0 only reloads
     * mColor. For 1 or 2 the chosen slot swaps places with slot 0: slots (0,13),(0,3),(0,19) and i
     * == 2 give (0,19),(0,3),(0,13). Any i other than 0 or 1 takes the slot-2 branch.
     */
    public void handleBottomColorClick(int i) {
        int page;
        int color;
        if (i == 0) {
            mColor = getColorFromList(mSelectedPagePositionBottom0, mSelectedColorPositionBottom0);
        } else if (i == 1) {
            // The tapped swatch is tinted with the outgoing mColor before mColor is replaced, and
            // the first swatch then takes the new color.
            mBottomLeftBinding.colorPolygon2.setColorFilter(mColor);
            mBottomRightBinding.colorPolygon2.setColorFilter(mColor);
            mColor = getColorFromList(mSelectedPagePositionBottom1, mSelectedColorPositionBottom1);
            mBottomLeftBinding.colorPolygon1.setColorFilter(mColor);
            mBottomRightBinding.colorPolygon1.setColorFilter(mColor);

            page = mSelectedPagePositionBottom1;
            color = mSelectedColorPositionBottom1;
            mSelectedPagePositionBottom1 = mSelectedPagePositionBottom0;
            mSelectedColorPositionBottom1 = mSelectedColorPositionBottom0;
            mSelectedPagePositionBottom0 = page;
            mSelectedColorPositionBottom0 = color;
        } else {
            mBottomLeftBinding.colorPolygon3.setColorFilter(mColor);
            mBottomRightBinding.colorPolygon3.setColorFilter(mColor);
            mColor = getColorFromList(mSelectedPagePositionBottom2, mSelectedColorPositionBottom2);
            mBottomLeftBinding.colorPolygon1.setColorFilter(mColor);
            mBottomRightBinding.colorPolygon1.setColorFilter(mColor);

            page = mSelectedPagePositionBottom2;
            color = mSelectedColorPositionBottom2;
            mSelectedPagePositionBottom2 = mSelectedPagePositionBottom0;
            mSelectedColorPositionBottom2 = mSelectedColorPositionBottom0;
            mSelectedPagePositionBottom0 = page;
            mSelectedColorPositionBottom0 = color;
        }
        // After any selection the first swatch gets the selected frame, and the other two get a
        // white outline only when their palette entry is flagged white.
        mBottomLeftBinding.colorPolygon1Over.setImageResource(R.drawable.polygon_basic_selected);
        if (isWhiteColorFromList(mSelectedPagePositionBottom1, mSelectedColorPositionBottom1)) {
            mBottomLeftBinding.colorPolygon2Over.setImageResource(R.drawable.polygon_basic_white);
        } else {
            mBottomLeftBinding.colorPolygon2Over.setImageDrawable(null);
        }
        if (isWhiteColorFromList(mSelectedPagePositionBottom2, mSelectedColorPositionBottom2)) {
            mBottomLeftBinding.colorPolygon3Over.setImageResource(R.drawable.polygon_basic_white);
        } else {
            mBottomLeftBinding.colorPolygon3Over.setImageDrawable(null);
        }
        mBottomRightBinding.colorPolygon1Over.setImageResource(R.drawable.polygon_basic_selected);
        if (isWhiteColorFromList(mSelectedPagePositionBottom1, mSelectedColorPositionBottom1)) {
            mBottomRightBinding.colorPolygon2Over.setImageResource(R.drawable.polygon_basic_white);
        } else {
            mBottomRightBinding.colorPolygon2Over.setImageDrawable(null);
        }
        if (isWhiteColorFromList(mSelectedPagePositionBottom2, mSelectedColorPositionBottom2)) {
            mBottomRightBinding.colorPolygon3Over.setImageResource(R.drawable.polygon_basic_white);
        } else {
            mBottomRightBinding.colorPolygon3Over.setImageDrawable(null);
        }
        // Keeps the picker's highlighted entry on the active color; mAdapter stays null until
        // renderViewPager runs.
        if (mAdapter != null) {
            mAdapter.refill(mSelectedPagePositionBottom0, mSelectedColorPositionBottom0);
        }
    }

    /**
     * Pushes a picker choice onto the front of the recent slots: 1 moves to 2, 0 moves to 1, and
     * the new pair becomes 0, dropping the old slot 2. With slots (0,13),(0,3),(0,19) a pick of
     * (2,5) leaves (2,5),(0,13),(0,3). Duplicates are not merged, so a color already in a slot can
     * appear twice.
     */
    public void handleBottomColorClickPager(int page, int color) {
        mSelectedPagePositionBottom2 = mSelectedPagePositionBottom1;
        mSelectedColorPositionBottom2 = mSelectedColorPositionBottom1;
        mSelectedPagePositionBottom1 = mSelectedPagePositionBottom0;
        mSelectedColorPositionBottom1 = mSelectedColorPositionBottom0;
        mSelectedPagePositionBottom0 = page;
        mSelectedColorPositionBottom0 = color;

        // Makes the pick the active color and repaints all three swatches on both layouts, since
        // every slot shifted.
        mColor = getColorFromList(page, color);
        mBottomLeftBinding.colorPolygon1.setColorFilter(mColor);
        mBottomLeftBinding.colorPolygon1Over.setImageResource(R.drawable.polygon_basic_selected);

        mBottomLeftBinding.colorPolygon2.setColorFilter(getColorFromList(mSelectedPagePositionBottom1, mSelectedColorPositionBottom1));
        mBottomLeftBinding.colorPolygon3.setColorFilter(getColorFromList(mSelectedPagePositionBottom2, mSelectedColorPositionBottom2));

        if (isWhiteColorFromList(mSelectedPagePositionBottom1, mSelectedColorPositionBottom1)) {
            mBottomLeftBinding.colorPolygon2Over.setImageResource(R.drawable.polygon_basic_white);
        } else {
            mBottomLeftBinding.colorPolygon2Over.setImageDrawable(null);
        }
        if (isWhiteColorFromList(mSelectedPagePositionBottom2, mSelectedColorPositionBottom2)) {
            mBottomLeftBinding.colorPolygon3Over.setImageResource(R.drawable.polygon_basic_white);
        } else {
            mBottomLeftBinding.colorPolygon3Over.setImageDrawable(null);
        }

        mBottomRightBinding.colorPolygon1.setColorFilter(mColor);
        mBottomRightBinding.colorPolygon1Over.setImageResource(R.drawable.polygon_basic_selected);

        mBottomRightBinding.colorPolygon2.setColorFilter(getColorFromList(mSelectedPagePositionBottom1, mSelectedColorPositionBottom1));
        mBottomRightBinding.colorPolygon3.setColorFilter(getColorFromList(mSelectedPagePositionBottom2, mSelectedColorPositionBottom2));

        if (isWhiteColorFromList(mSelectedPagePositionBottom1, mSelectedColorPositionBottom1)) {
            mBottomRightBinding.colorPolygon2Over.setImageResource(R.drawable.polygon_basic_white);
        } else {
            mBottomRightBinding.colorPolygon2Over.setImageDrawable(null);
        }
        if (isWhiteColorFromList(mSelectedPagePositionBottom2, mSelectedColorPositionBottom2)) {
            mBottomRightBinding.colorPolygon3Over.setImageResource(R.drawable.polygon_basic_white);
        } else {
            mBottomRightBinding.colorPolygon3Over.setImageDrawable(null);
        }
    }

    /**
     * Converts a tap in normalized device coordinates, x and y in -1 to 1 with y up, into a pixel
     * of the coloring bitmap and fills there. The zoom is divided by the aspect ratio on the
     * longer screen axis, and the pan comes from the renderer's total drag distance.
     */
    public void handleFloodFillTouch(float x, float y) {
        double distanceX;
        double distanceY;
        double totalDistanceX = mRenderer.getTotalDistanceX();
        double totalDistanceY = mRenderer.getTotalDistanceY();
        // On the longer axis the visible extent is the zoom divided by the aspect ratio; the other
        // axis uses the zoom alone. In either sign branch distanceX works out to that extent minus
        // 1 minus totalDistanceX, and distanceY to its extent minus 1 plus totalDistanceY.
        if (mRenderer.getWidth() > mRenderer.getHeight()) {
            if (totalDistanceX > 0) {
                distanceX = ((mScaleFactor / mRenderer.getAspectRatio()) - 1) - totalDistanceX;
            } else {
                distanceX = ((mScaleFactor / mRenderer.getAspectRatio()) - 1) + (-1) * totalDistanceX;
            }
            if (totalDistanceY > 0) {
                distanceY = (mScaleFactor - 1) - (-1) * totalDistanceY;
            } else {
                distanceY = (mScaleFactor - 1) + totalDistanceY;
            }
        } else {
            if (totalDistanceX > 0) {
                distanceX = (mScaleFactor - 1) - totalDistanceX;
            } else {
                distanceX = (mScaleFactor - 1) + (-1) * totalDistanceX;
            }
            if (totalDistanceY > 0) {
                distanceY = ((mScaleFactor / mRenderer.getAspectRatio()) - 1) - (-1) * totalDistanceY;
            } else {
                distanceY = ((mScaleFactor / mRenderer.getAspectRatio()) - 1) + totalDistanceY;
            }
        }

        // px and py are bitmap pixels per NDC unit at this zoom. Worked example, portrait, zoom 1,
        // no pan: distanceX is 0 and px is IMAGE_WIDTH / 2, so x = 0.5 maps to round(1.5 *
        // IMAGE_WIDTH / 2), three quarters across the bitmap, and x = -1 maps to column 0.
        double px;
        double py;
        if (mRenderer.getWidth() > mRenderer.getHeight()) {
            px = (Const.IMAGE_WIDTH / ((mScaleFactor / mRenderer.getAspectRatio()) * 2));
            py = (Const.IMAGE_HEIGHT / (mScaleFactor * 2));
        } else {
            px = (Const.IMAGE_WIDTH / (mScaleFactor * 2));
            py = (Const.IMAGE_HEIGHT / ((mScaleFactor / mRenderer.getAspectRatio()) * 2));
        }
        x = Math.round((x + 1) * px + distanceX * px);
        // y is negated because NDC y grows upward while bitmap rows grow downward.
        y = Math.round((-1) * y * py + (py * 1) + distanceY * py);
        // Taps outside the bitmap are dropped, and so are taps on a pixel that already has the
        // active color, so the filler is not called for them.
        if (x >= 0 && x < Const.IMAGE_WIDTH && y >= 0 && y < Const.IMAGE_HEIGHT
                && mColoringBitmap.getPixel((int) x, (int) y) != mColor) {
            // A new fill starts a new branch of history, so anything that could have been redone
            // is discarded.
            if (mRedoList != null) {
                mRedoList.clear();
            }
            mAlgorithmSingleton.floodFill((int) x, (int) y, mColor, mColoringBitmap, mUndoList);
            mBinding.glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // rebind the color data
                    mRenderer.floodFillRefresh();
                }
            });
            mAlgorithmSingleton.floodFillFinish();
        }
    }

    /**
     * Forwards zoom and pan to the renderer on the GL thread, where the renderer runs, then
     * invalidates the surface view.
     */
    public void handleScale(final float scale,
                            final float translateCenterX, final float translateCenterY,
                            final float distanceX, final float distanceY) {
        mBinding.glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setScaleRatio(scale,
                        translateCenterX, translateCenterY,
                        distanceX, distanceY);
            }
        });
        mBinding.glSurfaceView.invalidate();
    }

    /**
     * Slides the picker down by animation_height over 350 ms and hides it when done. Ignored while
     * another slide runs or when the picker is already gone. mIsColorPickerShowed drops to false
     * at the start, so color clicks during the slide are ignored.
     */
    public void hideColorPicker() {
        if (!mIsAnimating && mBinding.viewPagerRoot.getVisibility() != View.GONE) {
            mIsAnimating = true;
            mIsColorPickerShowed = false;
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE,
                    getResources().getDimensionPixelSize(R.dimen.animation_height));
            animation.setDuration(350);
            // Without fill-after the view returns to its start position when the slide ends, and
            // onAnimationEnd sets it GONE.
            animation.setFillAfter(false);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // mIsAnimating stays true until the view is GONE, so a show request during the
                    // slide is refused.
                    runTaskCallback(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.viewPagerRoot.setVisibility(View.GONE);
                            mIsAnimating = false;
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mBinding.viewPagerRoot.startAnimation(animation);
        }
    }

    /**
     * Builds the GL renderer from the bitmaps onCreate loaded, restores zoom and pan, and hooks up
     * touch, bars and picker; needs onCreateView to have set mBinding.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIsAnimating = false;
        // Init Render View
        mBinding.glSurfaceView.setEGLContextClientVersion(2);
        mRenderer = new ColoringGLRenderer(getActivity());
        mRenderer.setColoringBitmap(mColoringBitmap);
        mRenderer.setOverlayBitmap(mOverlayBitmap);
        mRenderer.setBackgroundBitmap(mBackgroundBitmap);

        // Reapplies the zoom and the pan captured in onPause; on the first run the saver holds
        // zeros.
        mRenderer.setScaleRatioResume(mScaleFactor, mRendererSaver.centerX, mRendererSaver.centerY, mRendererSaver.distanceX, mRendererSaver.distanceY);
        mBinding.glSurfaceView.setRenderer(mRenderer);
        mRendererSet = true;

        mScaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());

        mBinding.glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the drawing first closes an open picker.
                if (mBinding.viewPagerRoot.getVisibility() == View.VISIBLE) {
                    hideColorPicker();
                }
                // Only multi-touch events reach the pinch detector; taps and drags go to the
                // gesture detector only while no pinch is in progress, so a pinch does not also
                // pan or fill. Returning true consumes every event so the detectors keep receiving
                // the rest of the gesture.
                if (event.getPointerCount() >= 2) {
                    mScaleDetector.onTouchEvent(event);
                }
                if (!mScaleDetector.isInProgress()) {
                    mDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        // Bars and picker need mBinding and the bottom bindings; handleBottomColorClick(0) runs
        // last so mAdapter exists and mColor and the swatch frames match slot 0.
        renderTopView();
        renderBottomView();
        renderViewPager();

        handleBottomColorClick(0);
    }

    /**
     * Routes back to the same quit dialog as the home button.
     */
    public void onBackPressed() {
        runTaskCallback(new Runnable() {
            @Override
            public void run() {
                showQuitDialog();
            }
        });
    }

    /**
     * Retained, so the fields set here survive configuration changes; loads everything the views
     * later display.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Picture and source come from the activity's intent extras; any missing step leaves
        // mObject null.
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getExtras() != null) {
            mObject = (CollectionObject) getActivity().getIntent().getExtras().getSerializable(Const.EXTRA_COLLECTION_OBJECT);
            mStartedFromGallery = getActivity().getIntent().getExtras().getBoolean(Const.EXTRA_STARTED_GALLERY, false);
        }

        if (mObject == null) {
            getActivity().finish();
        }

        mPreferences = new Preferences(getActivity());
        // Increments the stored count of opened pictures.
        mPreferences.setOpenedPicture(mPreferences.getOpenedPicture() + 1);
        mRightHanded = mPreferences.getRightHanded();
        mIsColorPickerShowed = false;

        mColorPickerPosition = 0;

        // Default recent slots: page 0 entries 13, 3 and 19, with 13 active.
        mSelectedPagePositionBottom0 = 0;
        mSelectedPagePositionBottom1 = 0;
        mSelectedPagePositionBottom2 = 0;

        mSelectedColorPositionBottom0 = 13;
        mSelectedColorPositionBottom1 = 3;
        mSelectedColorPositionBottom2 = 19;

        mSelectedPagePosition = 0;
        mSelectedColorPosition = 0;

        Bitmap bitmap;
        // A gallery picture loads from the gallery store; a collection picture loads only if a
        // saved file exists. Any missing bitmap becomes a transparent IMAGE_WIDTH by IMAGE_HEIGHT
        // ARGB_8888 canvas, so fills always have a target.
        if (mStartedFromGallery) {
            bitmap = ImageHandlerGallery.getBitmapOriginal(getContext(), mObject);
            if (bitmap == null) {
                mColoringBitmap = Bitmap.createBitmap(Const.IMAGE_WIDTH, Const.IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
                mColoringBitmap.eraseColor(Color.TRANSPARENT);
            } else {
                mColoringBitmap = bitmap;
            }
        } else {
            if (ImageHandler.getFileSavedObject(getContext(), mObject) == null) {
                mColoringBitmap = Bitmap.createBitmap(Const.IMAGE_WIDTH, Const.IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
                mColoringBitmap.eraseColor(Color.TRANSPARENT);
            } else {
                bitmap = ImageHandler.getBitmapOriginal(getContext(), mObject);
                if (bitmap == null) {
                    mColoringBitmap = Bitmap.createBitmap(Const.IMAGE_WIDTH, Const.IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
                    mColoringBitmap.eraseColor(Color.TRANSPARENT);
                } else {
                    mColoringBitmap = bitmap;
                }
            }
        }

        // inScaled false keeps the decoded drawables at their stored pixel size instead of scaling
        // them for screen density.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // The overlay drawable is looked up by the name ImageHandler derives from the picture;
        // getIdentifier returns 0 when no drawable has that name.
        mOverlayBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(ImageHandler.getResIdNameFromObject(mObject), "drawable", getActivity().getPackageName()), options);

        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inScaled = false;
        mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg, options1);

        // Binds the shared filler to this picture's overlay and coloring bitmap before any fill
        // can happen.
        mAlgorithmSingleton = QueueLinearFloodFillerSingleton.getInstance();
        mAlgorithmSingleton.setup(mOverlayBitmap, mColoringBitmap);

        mUndoList = new ArrayList<>();
        mRedoList = new ArrayList<>();

        mDetector = new GestureDetectorCompat(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // View pixels to NDC: x / width * 2 - 1 gives -1 at the left edge and 1 at the
                // right; y is negated so the top edge is 1. A tap at the center becomes (0, 0).
                final float x = e.getX() / mBinding.glSurfaceView.getWidth() * 2 - 1;
                final float y = -(e.getY() / mBinding.glSurfaceView.getHeight() * 2 - 1);

                // While the picker is open a tap is consumed without filling; the touch listener
                // has already started hiding the picker.
                if (mBinding.viewPagerRoot.getVisibility() == View.VISIBLE) {
                    return true;
                } else {
                    handleFloodFillTouch(x, y);
                    return true;
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag distance in pixels becomes an NDC span, times 2 because NDC covers 2 units
                // across the view; y is negated for the upward axis, and the move is applied on
                // the GL thread.
                final float moveX = (distanceX / mBinding.glSurfaceView.getWidth()) * 2;
                final float moveY = -((distanceY / mBinding.glSurfaceView.getHeight()) * 2);
                mBinding.glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mRenderer.handleMove(moveX, moveY);
                    }
                });
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    /**
     * Inflates the screen and both bottom layouts, attaching only the one matching mRightHanded,
     * which onCreate already loaded; the other stays detached until a swap button is pressed.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DataBindingComponent dataBindingComponent = DataBindingUtil.getDefaultComponent();
        mBinding = FragmentColoringBinding.inflate(inflater, dataBindingComponent);
        mBottomLeftBinding = LayoutBottomLeftHandBinding.inflate(inflater, dataBindingComponent);
        mBottomRightBinding = LayoutBottomRightHandBinding.inflate(inflater, dataBindingComponent);
        if (mRightHanded) {
            mBinding.bottomLayoutContainer.addView(
                    mBottomLeftBinding.getRoot(),
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            mBinding.bottomLayoutContainer.addView(
                    mBottomRightBinding.getRoot(),
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return mBinding.getRoot();
    }

    /**
     * Passes the view teardown on to the renderer; a fresh renderer is built in the next
     * onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRenderer != null) {
            mRenderer.onDestroyView();
        }
    }

    /**
     * Pauses the GL thread and saves the renderer's center and distance so a recreated renderer
     * can resume at the same pan.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mRendererSet) {
            mBinding.glSurfaceView.onPause();
        }
        if (mRenderer != null) {
            mRendererSaver.centerX = mRenderer.getCenterX();
            mRendererSaver.centerY = mRenderer.getCenterY();
            mRendererSaver.distanceX = mRenderer.getDistanceX();
            mRendererSaver.distanceY = mRenderer.getDistanceY();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRendererSet) {
            mBinding.glSurfaceView.onResume();
        }
    }

    /**
     * Writes the bitmap only if mUndoList is non-empty. A collection picture replaces its stored
     * copy with a new timestamp and, when finish is true, is also saved to the gallery; a gallery
     * picture replaces its gallery copy with a new timestamp. With finish false a collection
     * picture stops after the collection save.
     */
    public void saveImage(boolean finish) {
        if (mUndoList != null && !mUndoList.isEmpty()) {
            if (!mStartedFromGallery) {
                ImageHandler.deleteImage(getContext(), mObject);
                mObject.setDate(System.currentTimeMillis());
                ImageHandler.saveImageCollection(mColoringBitmap, getContext(), mObject);
                if (!finish) {
                    return;
                }
            } else {
                ImageHandlerGallery.deleteImage(getContext(), mObject);
                mObject.setDate(System.currentTimeMillis());
            }
            ImageHandlerGallery.saveImageCollection(mColoringBitmap, getContext(), mObject);
        }
    }

    /**
     * Sets the palette name for a pager page; pages 1 to 10 have their own strings, and page 0 or
     * any other value shows the basic colors title.
     */
    public void setupPalleteTitle(int position) {
        runTaskCallback(new Runnable() {
            @Override
            public void run() {
                switch (position) {
                    case 1:
                        mBinding.palleteTitle.setText(getString(R.string.flat_colors));
                        break;
                    case 2:
                        mBinding.palleteTitle.setText(getString(R.string.stone_colors));
                        break;
                    case 3:
                        mBinding.palleteTitle.setText(getString(R.string.into_dreams));
                        break;
                    case 4:
                        mBinding.palleteTitle.setText(getString(R.string.ancient));
                        break;
                    case 5:
                        mBinding.palleteTitle.setText(getString(R.string.flowers));
                        break;
                    case 6:
                        mBinding.palleteTitle.setText(getString(R.string.beach));
                        break;
                    case 7:
                        mBinding.palleteTitle.setText(getString(R.string.metal));
                        break;
                    case 8:
                        mBinding.palleteTitle.setText(getString(R.string.broken_glas));
                        break;
                    case 9:
                        mBinding.palleteTitle.setText(getString(R.string.sunset));
                        break;
                    case 10:
                        mBinding.palleteTitle.setText(getString(R.string.colors_dino));
                        break;
                    default:
                        mBinding.palleteTitle.setText(getString(R.string.basic_colors));
                        break;
                }
            }
        });
    }

    /**
     * Makes the picker visible first, then slides it up from animation_height to its place over
     * 350 ms. Unlike hideColorPicker it does not check current visibility, so callers decide from
     * visibility whether to show or hide.
     */
    public void showColorPicker() {
        if (!mIsAnimating) {
            mIsAnimating = true;
            mIsColorPickerShowed = true;
            mBinding.viewPagerRoot.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.ABSOLUTE,
                    getResources().getDimensionPixelSize(R.dimen.animation_height),
                    TranslateAnimation.ABSOLUTE, 0);
            animation.setDuration(350);
            // fillAfter keeps the end position once the slide completes.
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    runTaskCallback(new Runnable() {
                        @Override
                        public void run() {
                            mIsAnimating = false;
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mBinding.viewPagerRoot.startAnimation(animation);
        }
    }

    /**
     * Asks before leaving; yes saves with finish true, which also writes the gallery copy for
     * collection pictures, then closes the activity; no does nothing.
     */
    public void showQuitDialog() {
        ChoiseDialog dialog = ChoiseDialog.newInstance(getString(R.string.dialog_quit_title));
        dialog.setListener(new ChoiseDialog.OnChoiseClickListener() {
            @Override
            public void onYes() {
                saveImage(true);
                getActivity().finish();
            }

            @Override
            public void onNo() {
            }
        });
        dialog.show(getFragmentManager().beginTransaction(), "dialog_choise");
    }

    /**
     * Plain holder for renderer pan values between onPause and the next onActivityCreated.
     */
    private class ColoringGLRendererSaver {

        float centerX = 0;
        float centerY = 0;
        float distanceX = 0;
        float distanceY = 0;
    }

    /**
     * Turns pinch gestures into a zoom, a center shift computed from the pinch's starting focus,
     * and a pan from focus movement. Start values are captured in onScaleBegin and the base scale
     * is committed in onScaleEnd.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        float startFocusX = 0;
        float startFocusY = 0;
        float lastFocusX;
        float lastFocusY;
        float startCenterX = 0;
        float startCenterY = 0;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Accumulates the detector's per-event factor and clamps the result to 1 to 16.5.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(1f, Math.min(mScaleFactor, 16.5f));

            // scale is the zoom relative to the start of this pinch. Worked example: start focus x
            // = 0.5, mPrevScale 1, zoom now 2: cx = 0.5, dx = 0.25, qx = 1 - 0.25 - 0.5 = 0.25,
            // kept positive since the focus is right of center; with startCenterX 0, centerX is
            // 0.25 and handleScale gets -0.5.
            float scale = mScaleFactor / mPrevScale;
            float cx = 1 - Math.abs(startFocusX);
            float cy = 1 - Math.abs(startFocusY);
            float dx = cx - cx / scale;
            float dy = cy - cy / scale;
            float qx = 1 - dx - 1 / scale;
            float qy = 1 - dy - 1 / scale;

            // The shift is built from the focus distance to the nearer edge, so the sign is
            // restored from the focus side afterward.
            qx = startFocusX < 0 ? qx * -1 : qx;
            qy = startFocusY < 0 ? qy * -1 : qy;

            final float centerX = startCenterX + qx / mPrevScale;
            final float centerY = startCenterY + qy / mPrevScale;

            // Current focus in NDC without the y flip, so the y distance is negated when passed to
            // handleScale.
            final float focusX = detector.getFocusX() / mBinding.glSurfaceView.getWidth() * 2 - 1;
            final float focusY = detector.getFocusY() / mBinding.glSurfaceView.getHeight() * 2 - 1;
            float distanceX = lastFocusX - focusX;
            float distanceY = lastFocusY - focusY;
            // Float.MAX_VALUE is the sentinel set in onScaleBegin; the first event of a pinch has
            // no previous focus and so adds no pan.
            if (lastFocusX == Float.MAX_VALUE || lastFocusY == Float.MAX_VALUE) {
                distanceX = 0;
                distanceY = 0;
            }
            lastFocusX = focusX;
            lastFocusY = focusY;

            // The center is scaled by the zoom and negated before use; onScaleBegin applies the
            // inverse when it reads the renderer's center back.
            handleScale(mScaleFactor, centerX * -1 * mScaleFactor, centerY * -1 * mScaleFactor, distanceX, distanceY * -1);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Captures the starting focus in NDC with y up, and the renderer's current center in
            // pre-zoom units after handleBeginScale has run.
            startFocusX = detector.getFocusX() / mBinding.glSurfaceView.getWidth() * 2 - 1;
            startFocusY = -(detector.getFocusY() / mBinding.glSurfaceView.getHeight() * 2 - 1);
            mRenderer.handleBeginScale();
            startCenterX = (mRenderer.getCenterX() / mPrevScale) * -1;
            startCenterY = (mRenderer.getCenterY() / mPrevScale) * -1;
            lastFocusX = Float.MAX_VALUE;
            lastFocusY = Float.MAX_VALUE;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Commits the zoom as the base for the next pinch's relative scale.
            mPrevScale = mScaleFactor;
            startFocusX = 0;
            startFocusY = 0;
        }
    }
}
