/*
 * Builds the alert shown before applying, with its two choices wired to listeners the caller
 * supplies.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalsaria.kongkong.R;

/**
 * Tells a user without a credit guarantee before they apply: go on, or read about the guarantee.
 */
public class ConfirmApplyDialog extends DialogFragment {
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener cancelListener;

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listeners are read only here, when the dialog is built, so they must be set before
        // show(); a null listener leaves its button merely closing the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle("贴心提示")
                .setMessage(R.string.credit_guarantee_none)
                .setPositiveButton("继续申请", confirmListener)
                .setNegativeButton("了解信用担保", cancelListener)
                .create();
    }
}
