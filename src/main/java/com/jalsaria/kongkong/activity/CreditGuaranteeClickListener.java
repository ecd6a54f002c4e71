/*
 * A click handler for the personal account screen that starts CreditStatusActivity with a plain
 * explicit intent and no extras; it ignores the clicked view, so several views can share it.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongkong.activity.credit.CreditStatusActivity;

/**
 * Opens the credit guarantee screen (the deposit: pay it, or redeem it).
 */
class CreditGuaranteeClickListener implements View.OnClickListener {
    private final PersonalAccountActivity activity;

    CreditGuaranteeClickListener(PersonalAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CreditStatusActivity.class));
    }
}
