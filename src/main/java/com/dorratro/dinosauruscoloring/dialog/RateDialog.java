/*
 * Builds an AlertDialog with a fixed title, message and two buttons from string resources, and
 * forwards the press of either button to an OnRateListener.
 */
package com.dorratro.dinosauruscoloring.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dorratro.dinosauruscoloring.R;

/**
 * Asks to rate the app in the store, now or later.
 */
public class RateDialog extends DialogFragment {

    public interface OnRateListener {
        void onRateClick();

        void onLaterClick();
    }

    /**
     * Set after newInstance through setListener, so it may be null when a button is pressed.
     */
    private OnRateListener mListener;

    /**
     * Takes no arguments, since every text comes from resources.
     */
    public static RateDialog newInstance() {
        return new RateDialog();
    }

    public void setListener(OnRateListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_rate_title)
                .setMessage(R.string.dialog_rate_message)
                .setPositiveButton(R.string.dialog_rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, the button only closes the dialog.
                        if (mListener != null) {
                            mListener.onRateClick();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing "later" calls onLaterClick.
                        if (mListener != null) {
                            mListener.onLaterClick();
                        }
                    }
                })
                .create();
    }
}
