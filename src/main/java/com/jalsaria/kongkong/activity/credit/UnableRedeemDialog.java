/*
 * Informational AlertDialog shown instead of the confirm dialog. Its only button, reading got it,
 * just dismisses, and no listener or callback is attached.
 */
package com.jalsaria.kongkong.activity.credit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * The deposit cannot be redeemed yet, while one of the user's gifts or applications is still in
 * progress.
 */
public class UnableRedeemDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("您还有进行中的赠送或申请，暂时不能赎回保证金")
                .setPositiveButton("知道了", null)
                .create();
    }
}
