/*
 * Sends the finish button's click on to WriteThanksActivity.submit; all checking and sending
 * happen there.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * Sends the thanks.
 */
class FinishClickListener implements View.OnClickListener {
    private final WriteThanksActivity activity;

    FinishClickListener(WriteThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
