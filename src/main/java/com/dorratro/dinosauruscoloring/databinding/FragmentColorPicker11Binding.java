/*
 * Inflates the colour picker page layout and looks up its swatch views once, keeping them in final
 * fields. The private constructor does every lookup, so inflate is the only way to get an
 * instance. getRoot hands back the inflated tree that the fields point into. The 26 swatches come
 * as triples of a FrameLayout root, an ImageView and an ImageView with the Over suffix, named by
 * row and column.
 */
package com.dorratro.dinosauruscoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.dorratro.dinosauruscoloring.R;

/**
 * Binding of layout/fragment_color_picker11: its root and the views that ColorPicker11Fragment uses, by id.
 * Written by hand in the place of the data-binding compiler, which is not served here.
 */
public class FragmentColorPicker11Binding {

    /**
     * First row: nine swatches, columns 0 to 8; counted across rows, these are swatches 0 to 8 of
     * the 26.
     */
    public final FrameLayout line0Color0Root;
    public final ImageView line0Color0;
    public final ImageView line0Color0Over;
    public final FrameLayout line0Color1Root;
    /**
     * Fields are grouped by swatch rather than by view kind, so each Root, plain and Over field in
     * a group of three shares one row and column.
     */
    public final ImageView line0Color1;
    public final ImageView line0Color1Over;
    public final FrameLayout line0Color2Root;
    public final ImageView line0Color2;
    public final ImageView line0Color2Over;
    public final FrameLayout line0Color3Root;
    public final ImageView line0Color3;
    public final ImageView line0Color3Over;
    public final FrameLayout line0Color4Root;
    public final ImageView line0Color4;
    public final ImageView line0Color4Over;
    public final FrameLayout line0Color5Root;
    public final ImageView line0Color5;
    public final ImageView line0Color5Over;
    public final FrameLayout line0Color6Root;
    public final ImageView line0Color6;
    public final ImageView line0Color6Over;
    public final FrameLayout line0Color7Root;
    public final ImageView line0Color7;
    public final ImageView line0Color7Over;
    public final FrameLayout line0Color8Root;
    public final ImageView line0Color8;
    public final ImageView line0Color8Over;
    /**
     * Second row holds eight swatches, columns 0 to 7. There is no line1Color8, so code walking
     * every row to column 8 has to stop at 7 here; counted across rows, these are swatches 9 to
     * 16.
     */
    public final FrameLayout line1Color0Root;
    public final ImageView line1Color0;
    public final ImageView line1Color0Over;
    public final FrameLayout line1Color1Root;
    public final ImageView line1Color1;
    public final ImageView line1Color1Over;
    public final FrameLayout line1Color2Root;
    public final ImageView line1Color2;
    public final ImageView line1Color2Over;
    public final FrameLayout line1Color3Root;
    public final ImageView line1Color3;
    public final ImageView line1Color3Over;
    public final FrameLayout line1Color4Root;
    public final ImageView line1Color4;
    public final ImageView line1Color4Over;
    public final FrameLayout line1Color5Root;
    public final ImageView line1Color5;
    public final ImageView line1Color5Over;
    public final FrameLayout line1Color6Root;
    public final ImageView line1Color6;
    public final ImageView line1Color6Over;
    public final FrameLayout line1Color7Root;
    public final ImageView line1Color7;
    public final ImageView line1Color7Over;
    /**
     * Third row is nine again, columns 0 to 8, swatches 17 to 25. That makes 26 triples and 78
     * fields, the length of each ColorBasic palette.
     */
    public final FrameLayout line2Color0Root;
    public final ImageView line2Color0;
    public final ImageView line2Color0Over;
    public final FrameLayout line2Color1Root;
    public final ImageView line2Color1;
    public final ImageView line2Color1Over;
    public final FrameLayout line2Color2Root;
    public final ImageView line2Color2;
    public final ImageView line2Color2Over;
    public final FrameLayout line2Color3Root;
    public final ImageView line2Color3;
    public final ImageView line2Color3Over;
    public final FrameLayout line2Color4Root;
    public final ImageView line2Color4;
    public final ImageView line2Color4Over;
    public final FrameLayout line2Color5Root;
    public final ImageView line2Color5;
    public final ImageView line2Color5Over;
    public final FrameLayout line2Color6Root;
    public final ImageView line2Color6;
    public final ImageView line2Color6Over;
    public final FrameLayout line2Color7Root;
    public final ImageView line2Color7;
    public final ImageView line2Color7Over;
    public final FrameLayout line2Color8Root;
    public final ImageView line2Color8;
    public final ImageView line2Color8Over;

    /**
     * The view that inflate produced; getRoot returns it so the caller can place it, since inflate
     * attaches it to no parent.
     */
    private final View mRoot;

    /**
     * Every final field has to be assigned here, so a swatch field added without its lookup stops
     * the class from compiling.
     */
    private FragmentColorPicker11Binding(View root) {
        mRoot = root;
        // Lookups search the root's whole subtree; an id missing from the inflated layout gives
        // null, which is only noticed when that field is used.
        line0Color0Root = root.findViewById(R.id.line0_color0_root);
        line0Color0 = root.findViewById(R.id.line0_color0);
        line0Color0Over = root.findViewById(R.id.line0_color0_over);
        // The ids follow the pattern lineN_colorM, with a _root or _over suffix matching the field
        // names; renaming one in the layout needs the same change here.
        line0Color1Root = root.findViewById(R.id.line0_color1_root);
        line0Color1 = root.findViewById(R.id.line0_color1);
        line0Color1Over = root.findViewById(R.id.line0_color1_over);
        line0Color2Root = root.findViewById(R.id.line0_color2_root);
        line0Color2 = root.findViewById(R.id.line0_color2);
        line0Color2Over = root.findViewById(R.id.line0_color2_over);
        line0Color3Root = root.findViewById(R.id.line0_color3_root);
        line0Color3 = root.findViewById(R.id.line0_color3);
        line0Color3Over = root.findViewById(R.id.line0_color3_over);
        line0Color4Root = root.findViewById(R.id.line0_color4_root);
        line0Color4 = root.findViewById(R.id.line0_color4);
        line0Color4Over = root.findViewById(R.id.line0_color4_over);
        line0Color5Root = root.findViewById(R.id.line0_color5_root);
        line0Color5 = root.findViewById(R.id.line0_color5);
        line0Color5Over = root.findViewById(R.id.line0_color5_over);
        line0Color6Root = root.findViewById(R.id.line0_color6_root);
        line0Color6 = root.findViewById(R.id.line0_color6);
        line0Color6Over = root.findViewById(R.id.line0_color6_over);
        line0Color7Root = root.findViewById(R.id.line0_color7_root);
        line0Color7 = root.findViewById(R.id.line0_color7);
        line0Color7Over = root.findViewById(R.id.line0_color7_over);
        line0Color8Root = root.findViewById(R.id.line0_color8_root);
        line0Color8 = root.findViewById(R.id.line0_color8);
        line0Color8Over = root.findViewById(R.id.line0_color8_over);
        // Row 1 lookups end at line1_color7, in step with the eight fields of that row.
        line1Color0Root = root.findViewById(R.id.line1_color0_root);
        line1Color0 = root.findViewById(R.id.line1_color0);
        line1Color0Over = root.findViewById(R.id.line1_color0_over);
        line1Color1Root = root.findViewById(R.id.line1_color1_root);
        line1Color1 = root.findViewById(R.id.line1_color1);
        line1Color1Over = root.findViewById(R.id.line1_color1_over);
        line1Color2Root = root.findViewById(R.id.line1_color2_root);
        line1Color2 = root.findViewById(R.id.line1_color2);
        line1Color2Over = root.findViewById(R.id.line1_color2_over);
        line1Color3Root = root.findViewById(R.id.line1_color3_root);
        line1Color3 = root.findViewById(R.id.line1_color3);
        line1Color3Over = root.findViewById(R.id.line1_color3_over);
        line1Color4Root = root.findViewById(R.id.line1_color4_root);
        line1Color4 = root.findViewById(R.id.line1_color4);
        line1Color4Over = root.findViewById(R.id.line1_color4_over);
        line1Color5Root = root.findViewById(R.id.line1_color5_root);
        line1Color5 = root.findViewById(R.id.line1_color5);
        line1Color5Over = root.findViewById(R.id.line1_color5_over);
        line1Color6Root = root.findViewById(R.id.line1_color6_root);
        line1Color6 = root.findViewById(R.id.line1_color6);
        line1Color6Over = root.findViewById(R.id.line1_color6_over);
        line1Color7Root = root.findViewById(R.id.line1_color7_root);
        line1Color7 = root.findViewById(R.id.line1_color7);
        line1Color7Over = root.findViewById(R.id.line1_color7_over);
        // Row 2 lookups return to nine, line2_color0 to line2_color8.
        line2Color0Root = root.findViewById(R.id.line2_color0_root);
        line2Color0 = root.findViewById(R.id.line2_color0);
        line2Color0Over = root.findViewById(R.id.line2_color0_over);
        line2Color1Root = root.findViewById(R.id.line2_color1_root);
        line2Color1 = root.findViewById(R.id.line2_color1);
        line2Color1Over = root.findViewById(R.id.line2_color1_over);
        line2Color2Root = root.findViewById(R.id.line2_color2_root);
        line2Color2 = root.findViewById(R.id.line2_color2);
        line2Color2Over = root.findViewById(R.id.line2_color2_over);
        line2Color3Root = root.findViewById(R.id.line2_color3_root);
        line2Color3 = root.findViewById(R.id.line2_color3);
        line2Color3Over = root.findViewById(R.id.line2_color3_over);
        line2Color4Root = root.findViewById(R.id.line2_color4_root);
        line2Color4 = root.findViewById(R.id.line2_color4);
        line2Color4Over = root.findViewById(R.id.line2_color4_over);
        line2Color5Root = root.findViewById(R.id.line2_color5_root);
        line2Color5 = root.findViewById(R.id.line2_color5);
        line2Color5Over = root.findViewById(R.id.line2_color5_over);
        line2Color6Root = root.findViewById(R.id.line2_color6_root);
        line2Color6 = root.findViewById(R.id.line2_color6);
        line2Color6Over = root.findViewById(R.id.line2_color6_over);
        line2Color7Root = root.findViewById(R.id.line2_color7_root);
        line2Color7 = root.findViewById(R.id.line2_color7);
        line2Color7Over = root.findViewById(R.id.line2_color7_over);
        // Column 8 exists in rows 0 and 2 only.
        line2Color8Root = root.findViewById(R.id.line2_color8_root);
        line2Color8 = root.findViewById(R.id.line2_color8);
        // Last of 78 lookups, three for each of the 26 swatches.
        line2Color8Over = root.findViewById(R.id.line2_color8_over);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root element's layout_ attributes are
     * not applied here. The view takes its layout params from whatever parent it is later added
     * to.
     */
    public static FragmentColorPicker11Binding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return new FragmentColorPicker11Binding(inflater.inflate(R.layout.fragment_color_picker11, null, false));
    }

    /**
     * Returns the same inflated view on every call.
     */
    public View getRoot() {
        return mRoot;
    }
}
