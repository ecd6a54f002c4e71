/*
 * Forwards a tap on the pay view to PayActivity.startPayment, which runs the whole payment flow
 * from there; this listener keeps no state of its own.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

class PayClickListener implements View.OnClickListener {
    private final PayActivity activity;

    PayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPayment();
    }
}
