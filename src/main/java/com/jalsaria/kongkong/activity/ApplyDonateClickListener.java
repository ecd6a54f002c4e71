/*
 * Checks the apply form on a tap and, when it is complete, sends the apply request with the
 * activity's shared callback.
 */
package com.jalsaria.kongkong.activity;

import android.text.TextUtils;
import android.view.View;

import com.jalsaria.kongbase.api.AdApi;
import com.jalsaria.kongkong.widgets.ToastHelper;

/**
 * Applies with the shown address and the reason; both are needed.
 */
class ApplyDonateClickListener implements View.OnClickListener {
    private final ApplyDonateActivity activity;

    ApplyDonateClickListener(ApplyDonateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes a reason of only spaces count as empty.
        String reason = activity.reasonInput.getText().toString().trim();
        // The address is checked first, so with both missing only the address prompt shows.
        if (activity.address == null) {
            ToastHelper.show(activity, "请填写收货地址");
        } else if (TextUtils.isEmpty(reason)) {
            ToastHelper.show(activity, "请填写申请理由");
        } else {
            activity.showLoading();
            // Results go to activity.callback, so the handling of the answer lives there.
            AdApi.apply(activity.adId, activity.address.getId(), reason).enqueue(activity.callback);
        }
    }
}
