/*
 * Checks the express form in a fixed order, courier first and then number, so only the first
 * missing field is reported before anything is sent.
 */
package com.jalsaria.kongkong.activity;

import android.text.TextUtils;
import android.view.View;

import com.jalsaria.kongkong.widgets.ToastHelper;

/**
 * Sends the chosen courier and the typed express number; a missing one is asked for instead.
 */
class ExpressSubmitClickListener implements View.OnClickListener {
    private final FillExpressNumberActivity activity;

    ExpressSubmitClickListener(FillExpressNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The number is trimmed, so a field of only spaces counts as empty and a real number is
        // sent without blanks around it.
        String expressCode = activity.expressCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(activity.companyCode)) {
            ToastHelper.show(activity, "请选择快递公司");
        } else if (TextUtils.isEmpty(expressCode)) {
            ToastHelper.show(activity, "请填写快递单号");
        } else {
            // Loading is shown before the request goes out; the request uses the companyCode
            // stored on the activity, which the check above proved non-empty.
            activity.showLoading();
            activity.submitExpress(activity.companyCode, expressCode, activity.adId);
        }
    }
}
