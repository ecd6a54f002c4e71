/*
 * Connects the confirm dialog's positive button to the activity's presenter, which starts the
 * redeem request.
 */
package com.jalsaria.kongkong.activity.credit;

import android.content.DialogInterface;

/**
 * The user confirmed: redeem the deposit.
 */
class ConfirmRedeemListener implements DialogInterface.OnClickListener {
    private final CreditStatusActivity activity;

    ConfirmRedeemListener(CreditStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialog and button are ignored, so any click routed here redeems.
        activity.presenter.redeem();
    }
}
