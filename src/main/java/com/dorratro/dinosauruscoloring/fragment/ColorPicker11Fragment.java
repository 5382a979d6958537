/*
 * Shows one page of a color palette as a fixed grid of 26 tappable swatches and reports taps to an
 * outside listener. newInstance stores the page index and the current selection in the fragment
 * arguments, and onCreate copies them into fields. onCreateView inflates the binding, and
 * onActivityCreated then calls renderColors, which tints each swatch, tags it with its list index
 * and wires clicks. setupOverlay draws either a selection marker or a white marker over each
 * swatch. A tap is forwarded as the pair (page index, swatch index) to the listener set through
 * setOnColorClickListener.
 */
package com.dorratro.dinosauruscoloring.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.adapter.ColorPickerAdapter;
import com.dorratro.dinosauruscoloring.colors.ColorBasic;
import com.dorratro.dinosauruscoloring.databinding.FragmentColorPicker11Binding;

/**
 * Holds no palette data of its own: every color and white flag is read from ColorBasic by page
 * index each time the grid is rendered.
 */
public class ColorPicker11Fragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * both sides must use the same constants or the values fall back to 0.
     */
    private static final String ATTR_POSITION = "attr_position";
    private static final String ATTR_PAGE_POSITION = "attr_page_position";
    private static final String ATTR_COLOR_POSITION = "attr_color_position";

    /**
     * Page index passed to ColorBasic to pick the color list and white-flag list, and sent as the
     * first argument of every click callback.
     */
    private int mPosition;
    /**
     * Page that holds the current selection; only when it equals mPosition can this page draw the
     * selection overlay.
     */
    private int mSelectedPagePosition;
    /**
     * Index, from 0 to 25, of the selected swatch within the selected page's list; it only has
     * meaning together with mSelectedPagePosition.
     */
    private int mSelectedColorPosition;

    /**
     * Null until onCreateView runs; renderColors and setupOverlay dereference it, so they must not
     * run before the view is inflated.
     */
    private FragmentColorPicker11Binding mBinding;
    /**
     * Receives swatch taps; may be null, in which case taps are ignored.
     */
    private ColorPickerAdapter.OnColorClickListener mListener;

    /**
     * Returns a new instance of this fragment for the given page position
     * and the currently selected page and color.
     */
    public static ColorPicker11Fragment newInstance(int position,
                                                    int selectedPagePosition,
                                                    int selectedColorPosition) {
        // Values go through arguments rather than fields so that they are restored when the system
        // recreates the fragment.
        ColorPicker11Fragment fragment = new ColorPicker11Fragment();
        Bundle args = new Bundle();
        args.putInt(ATTR_POSITION, position);
        args.putInt(ATTR_PAGE_POSITION, selectedPagePosition);
        args.putInt(ATTR_COLOR_POSITION, selectedColorPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One instance serves all 26 swatch roots; it tells them apart only by the Integer tag that
     * renderColors stores on each root.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Guards against taps before a listener is set or after onDestroy has cleared it.
            if (mListener != null) {
                // The tag was boxed from an int in renderColors, so the cast is to Integer; for
                // example, tapping line2Color0Root on page 1 reports onColorClick(1, 17).
                mListener.onColorClick(mPosition, (Integer) view.getTag());
            }
        }
    };

    /**
     * Requires the lists from ColorBasic for mPosition to hold at least 26 entries, or get throws
     * IndexOutOfBoundsException, and every color string must be accepted by Color.parseColor,
     * which throws IllegalArgumentException otherwise.
     */
    private void renderColors() {
        // Row 0 holds list indexes 0 to 8 in nine cells; the tint is applied to the inner image
        // while the tag goes on the enclosing root, since the root is the view that receives
        // clicks.
        mBinding.line0Color0.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(0)));
        // The tag is the swatch's position in the color list, not its cell in the row, which is
        // why rows 1 and 2 keep counting up instead of restarting at 0.
        mBinding.line0Color0Root.setTag(0);

        mBinding.line0Color1.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(1)));
        mBinding.line0Color1Root.setTag(1);

        mBinding.line0Color2.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(2)));
        mBinding.line0Color2Root.setTag(2);

        mBinding.line0Color3.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(3)));
        mBinding.line0Color3Root.setTag(3);

        mBinding.line0Color4.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(4)));
        mBinding.line0Color4Root.setTag(4);

        mBinding.line0Color5.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(5)));
        mBinding.line0Color5Root.setTag(5);

        mBinding.line0Color6.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(6)));
        mBinding.line0Color6Root.setTag(6);

        mBinding.line0Color7.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(7)));
        mBinding.line0Color7Root.setTag(7);

        mBinding.line0Color8.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(8)));
        mBinding.line0Color8Root.setTag(8);

        // Row 1 is one cell shorter: its eight cells line1Color0 to line1Color7 map to indexes 9
        // to 16, so line1ColorN uses index 9 + N.
        mBinding.line1Color0.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(9)));
        mBinding.line1Color0Root.setTag(9);

        mBinding.line1Color1.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(10)));
        mBinding.line1Color1Root.setTag(10);

        mBinding.line1Color2.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(11)));
        mBinding.line1Color2Root.setTag(11);

        mBinding.line1Color3.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(12)));
        mBinding.line1Color3Root.setTag(12);

        mBinding.line1Color4.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(13)));
        mBinding.line1Color4Root.setTag(13);

        mBinding.line1Color5.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(14)));
        mBinding.line1Color5Root.setTag(14);

        mBinding.line1Color6.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(15)));
        mBinding.line1Color6Root.setTag(15);

        mBinding.line1Color7.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(16)));
        mBinding.line1Color7Root.setTag(16);

        // Row 2 has nine cells again, line2Color0 to line2Color8 mapping to indexes 17 to 25, so
        // line2ColorN uses index 17 + N.
        mBinding.line2Color0.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(17)));
        mBinding.line2Color0Root.setTag(17);

        mBinding.line2Color1.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(18)));
        mBinding.line2Color1Root.setTag(18);

        mBinding.line2Color2.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(19)));
        mBinding.line2Color2Root.setTag(19);

        mBinding.line2Color3.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(20)));
        mBinding.line2Color3Root.setTag(20);

        mBinding.line2Color4.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(21)));
        mBinding.line2Color4Root.setTag(21);

        mBinding.line2Color5.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(22)));
        mBinding.line2Color5Root.setTag(22);

        mBinding.line2Color6.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(23)));
        mBinding.line2Color6Root.setTag(23);

        mBinding.line2Color7.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(24)));
        mBinding.line2Color7Root.setTag(24);

        mBinding.line2Color8.setColorFilter(Color.parseColor(ColorBasic.getColorList(mPosition).get(25)));
        mBinding.line2Color8Root.setTag(25);

        // Click handlers are attached only after every tag is set, so no handler can read a
        // missing tag. Each root must appear both here and in the tagging block above.
        mBinding.line0Color0Root.setOnClickListener(mClickListener);
        mBinding.line0Color1Root.setOnClickListener(mClickListener);
        mBinding.line0Color2Root.setOnClickListener(mClickListener);
        mBinding.line0Color3Root.setOnClickListener(mClickListener);
        mBinding.line0Color4Root.setOnClickListener(mClickListener);
        mBinding.line0Color5Root.setOnClickListener(mClickListener);
        mBinding.line0Color6Root.setOnClickListener(mClickListener);
        mBinding.line0Color7Root.setOnClickListener(mClickListener);
        mBinding.line0Color8Root.setOnClickListener(mClickListener);

        mBinding.line1Color0Root.setOnClickListener(mClickListener);
        mBinding.line1Color1Root.setOnClickListener(mClickListener);
        mBinding.line1Color2Root.setOnClickListener(mClickListener);
        mBinding.line1Color3Root.setOnClickListener(mClickListener);
        mBinding.line1Color4Root.setOnClickListener(mClickListener);
        mBinding.line1Color5Root.setOnClickListener(mClickListener);
        mBinding.line1Color6Root.setOnClickListener(mClickListener);
        mBinding.line1Color7Root.setOnClickListener(mClickListener);

        mBinding.line2Color0Root.setOnClickListener(mClickListener);
        mBinding.line2Color1Root.setOnClickListener(mClickListener);
        mBinding.line2Color2Root.setOnClickListener(mClickListener);
        mBinding.line2Color3Root.setOnClickListener(mClickListener);
        mBinding.line2Color4Root.setOnClickListener(mClickListener);
        mBinding.line2Color5Root.setOnClickListener(mClickListener);
        mBinding.line2Color6Root.setOnClickListener(mClickListener);
        mBinding.line2Color7Root.setOnClickListener(mClickListener);
        mBinding.line2Color8Root.setOnClickListener(mClickListener);

        // Runs after the tints so the markers are drawn over finished swatches; each render
        // recomputes every marker from the fields.
        setupOverlay();
    }

    /**
     * Gives each of the 26 overlay views one of three states, using the same index mapping as
     * renderColors, so a new cell must be added in both places with the same index.
     */
    private void setupOverlay() {
        // Both checks are needed because swatch indexes repeat on every page; for example, with
        // mPosition 2, selected page 2 and selected color 10, only line1Color1Over on page 2 gets
        // the selected marker, while index 10 on any other page falls through to the white-flag
        // check.
        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 0) {
            mBinding.line0Color0Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            // For an unselected swatch, the Boolean flag at the same index in ColorBasic's white
            // list decides whether the white marker is drawn; the selection marker takes priority
            // over it.
            if (ColorBasic.getColorListWhite(mPosition).get(0)) {
                mBinding.line0Color0Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                // The drawable is cleared explicitly rather than left alone, so a marker from an
                // earlier render, such as a former selection, does not remain after the state
                // changes.
                mBinding.line0Color0Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 1) {
            mBinding.line0Color1Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(1)) {
                mBinding.line0Color1Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line0Color1Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 2) {
            mBinding.line0Color2Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(2)) {
                mBinding.line0Color2Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line0Color2Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 3) {
            mBinding.line0Color3Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(3)) {
                mBinding.line0Color3Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line0Color3Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 4) {
            mBinding.line0Color4Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(4)) {
                mBinding.line0Color4Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line0Color4Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 5) {
            mBinding.line0Color5Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(5)) {
                mBinding.line0Color5Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line0Color5Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 6) {
            mBinding.line0Color6Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(6)) {
                mBinding.line0Color6Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line0Color6Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 7) {
            mBinding.line0Color7Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(7)) {
                mBinding.line0Color7Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line0Color7Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 8) {
            mBinding.line0Color8Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(8)) {
                mBinding.line0Color8Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line0Color8Over.setImageDrawable(null);
            }
        }

        // The first cell of row 1 carries index 9, following the same 9 + N mapping as in
        // renderColors.
        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 9) {
            mBinding.line1Color0Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(9)) {
                mBinding.line1Color0Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line1Color0Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 10) {
            mBinding.line1Color1Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(10)) {
                mBinding.line1Color1Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line1Color1Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 11) {
            mBinding.line1Color2Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(11)) {
                mBinding.line1Color2Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line1Color2Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 12) {
            mBinding.line1Color3Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(12)) {
                mBinding.line1Color3Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line1Color3Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 13) {
            mBinding.line1Color4Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(13)) {
                mBinding.line1Color4Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line1Color4Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 14) {
            mBinding.line1Color5Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(14)) {
                mBinding.line1Color5Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line1Color5Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 15) {
            mBinding.line1Color6Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(15)) {
                mBinding.line1Color6Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line1Color6Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 16) {
            mBinding.line1Color7Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(16)) {
                mBinding.line1Color7Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line1Color7Over.setImageDrawable(null);
            }
        }

        // The first cell of row 2 carries index 17, following the same 17 + N mapping as in
        // renderColors.
        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 17) {
            mBinding.line2Color0Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(17)) {
                mBinding.line2Color0Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line2Color0Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 18) {
            mBinding.line2Color1Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(18)) {
                mBinding.line2Color1Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line2Color1Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 19) {
            mBinding.line2Color2Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(19)) {
                mBinding.line2Color2Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line2Color2Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 20) {
            mBinding.line2Color3Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(20)) {
                mBinding.line2Color3Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line2Color3Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 21) {
            mBinding.line2Color4Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(21)) {
                mBinding.line2Color4Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line2Color4Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 22) {
            mBinding.line2Color5Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(22)) {
                mBinding.line2Color5Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line2Color5Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 23) {
            mBinding.line2Color6Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(23)) {
                mBinding.line2Color6Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line2Color6Over.setImageDrawable(null);
            }
        }

        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 24) {
            mBinding.line2Color7Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(24)) {
                mBinding.line2Color7Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line2Color7Over.setImageDrawable(null);
            }
        }

        // Index 25 is the last cell of row 2 and the highest index read from either list.
        if (mSelectedPagePosition == mPosition && mSelectedColorPosition == 25) {
            mBinding.line2Color8Over.setImageResource(R.drawable.polygon_picker_overlay_selected);
        } else {
            if (ColorBasic.getColorListWhite(mPosition).get(25)) {
                mBinding.line2Color8Over.setImageResource(R.drawable.polygon_picker_overlay_white);
            } else {
                mBinding.line2Color8Over.setImageDrawable(null);
            }
        }
    }

    /**
     * Rendering waits until this callback because it needs the binding that onCreateView built and
     * the fields that onCreate filled; it runs again whenever the view is recreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tints, tags, listeners and overlays are all rebuilt together, so a new view is never
        // left half set up.
        renderColors();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs before onCreateView, so the fields are already filled when the first
        // render happens.
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so onCreate and onDestroy are
        // skipped then; the fields and the listener persist while the view is rebuilt.
        setRetainInstance(true);
        // Without arguments, for example when the fragment is built without newInstance, all three
        // fields keep their default of 0, which marks swatch 0 on page 0 as selected.
        if (getArguments() != null) {
            // The selection fields are written only here, so a change of selection is shown only
            // by a fragment instance created with new arguments.
            mPosition = getArguments().getInt(ATTR_POSITION, 0);
            mSelectedColorPosition = getArguments().getInt(ATTR_COLOR_POSITION, 0);
            mSelectedPagePosition = getArguments().getInt(ATTR_PAGE_POSITION, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent container and takes the default binding component; the root of
        // the binding becomes the fragment's view.
        mBinding = FragmentColorPicker11Binding.inflate(inflater,
                DataBindingUtil.getDefaultComponent());
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The listener is dropped only when the fragment itself is destroyed, not when its view
        // is, because the instance is retained.
        super.onDestroy();
        // Clearing it releases the reference to the listener's owner, and any click after this
        // point is ignored by the null check.
        mListener = null;
    }

    /**
     * set on color click listener
     *
     * @param listener listener
     */
    public void setOnColorClickListener(ColorPickerAdapter.OnColorClickListener listener) {
        // May be called before or after the view exists, since the click handler reads this field
        // at tap time; passing null stops taps from being reported.
        mListener = listener;
    }
}
