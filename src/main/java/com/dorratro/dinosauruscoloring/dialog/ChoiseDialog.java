/*
 * Shows a yes/no AlertDialog whose title comes from the arguments set by newInstance, and reports
 * which button was pressed to a listener set with setListener.
 */
package com.dorratro.dinosauruscoloring.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dorratro.dinosauruscoloring.R;

/**
 * Asks a yes or no question.
 */
public class ChoiseDialog extends DialogFragment {
    /**
     * newInstance stores the title under this key, and onCreateDialog reads it back.
     */
    private static final String ATTR_TITLE = "attr_title";

    public interface OnChoiseClickListener {
        void onYes();

        void onNo();
    }

    /**
     * Lives only in this field, not in the arguments, so it may be null and must be set again on a
     * new instance.
     */
    private OnChoiseClickListener mListener;

    /**
     * Use this factory instead of the constructor, because onCreateDialog reads the title from
     * getArguments(), which is null unless setArguments was called.
     */
    public static ChoiseDialog newInstance(String title) {
        ChoiseDialog dialog = new ChoiseDialog();
        Bundle args = new Bundle();
        args.putString(ATTR_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnChoiseClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ATTR_TITLE))
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, the press just closes the dialog.
                        if (mListener != null) {
                            mListener.onYes();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onNo();
                        }
                    }
                })
                .create();
    }
}
