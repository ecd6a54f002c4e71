/*
 * Dialog fragment that builds a plain alert with a confirmation message and one button. The button
 * has no listener, so tapping it only closes the dialog.
 */
package com.jalsaria.kongkong.fragment.credit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * The deposit is paid: the user now has a credit guarantee.
 */
public class PaySuccessDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("保证金缴纳成功，您已获得信用担保")
                .setPositiveButton("知道了", null)
                .create();
    }
}
