/*
 * DialogFragment that builds an AlertDialog asking the user to confirm redeeming the deposit. The
 * positive button is forwarded to a listener supplied by the host.
 */
package com.jalsaria.kongkong.activity.credit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks before redeeming the deposit, which ends the credit guarantee.
 */
public class ConfirmRedeemDialog extends DialogFragment {
    /**
     * The field is not kept in the fragment's saved state, so after a recreation it stays null
     * until set again and confirming does nothing.
     */
    private DialogInterface.OnClickListener listener;

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message warns that redeeming ends the credit guarantee; the buttons read confirm
        // redeem and let me think again, and the second one only dismisses.
        return new AlertDialog.Builder(getActivity())
                .setMessage("赎回保证金后，您将不再享有信用担保，确定赎回吗？")
                .setPositiveButton("确定赎回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check makes the tap harmless when no listener was set.
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton("我再想想", null)
                .create();
    }
}
