/*
 * Starts CreditStatusActivity when the bound view on the personal account screen is tapped; the
 * intent carries no extras.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongkong.activity.credit.CreditStatusActivity;

/**
 * Opens the credit guarantee screen (the deposit: pay it, or redeem it).
 */
class RefundClickListener implements View.OnClickListener {
    private final PersonalAccountActivity activity;

    RefundClickListener(PersonalAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CreditStatusActivity.class));
    }
}
