/*
 * Finishes FillExpressNumberActivity without setResult, so the caller gets the default cancelled
 * result and no company code.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * "Later": closes the screen without an express number.
 */
class ExpressNextClickListener implements View.OnClickListener {
    private final FillExpressNumberActivity activity;

    ExpressNextClickListener(FillExpressNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
