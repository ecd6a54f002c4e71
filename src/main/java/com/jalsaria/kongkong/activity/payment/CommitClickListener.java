/*
 * Sends a tap on the commit button of the shipping fee screen to the presenter's pay method.
 */
package com.jalsaria.kongkong.activity.payment;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
    private final PayShippingFeeActivity activity;

    CommitClickListener(PayShippingFeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.pay();
    }
}
