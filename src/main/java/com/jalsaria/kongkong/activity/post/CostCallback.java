/*
 * Handles the answer to the request that sets the shipping cost on PrepayCostActivity. Both paths
 * first dismiss the progress indicator.
 */
package com.jalsaria.kongkong.activity.post;

import android.app.Activity;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * The shipping set: the screen closes with RESULT_OK; a refusal shows the server's reason.
 */
class CostCallback extends Callback<String> {
    private final PrepayCostActivity activity;

    CostCallback(PrepayCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(String result) {
        activity.dismissProgress();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        // Falls back to the generic network message when the error or its message is null, so the
        // toast never gets null text.
        ToastHelper.show(activity, error == null || error.getMessage() == null ? "网络不给力哦，请稍候重试" : error.getMessage());
    }
}
