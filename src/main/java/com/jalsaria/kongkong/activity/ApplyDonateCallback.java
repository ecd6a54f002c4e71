/*
 * Ends the apply request. Both outcomes dismiss the progress dialog. Success returns RESULT_OK
 * with the response extras in the result Intent and closes the screen; failure only shows the
 * message.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.ResultWithExtra;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

import java.util.Map;

/**
 * Applied: the gift's page hears of it, with the red packet to share when the answer has one.
 */
class ApplyDonateCallback extends LifecycleCallback<ResultWithExtra<GeneralItem>> {
    private final ApplyDonateActivity activity;

    ApplyDonateCallback(ApplyDonateActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void success(ResultWithExtra<GeneralItem> result) {
        activity.dismissProgress();
        ToastHelper.show(activity, "申请成功");
        Intent data = new Intent();
        // Extras are copied only when they are a Map. Each key and value goes through
        // String.valueOf, so a numeric 5 arrives as "5" and a null value as "null".
        if (result.getExtras() instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) result.getExtras()).entrySet()) {
                data.putExtra(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // setResult comes before finish so the caller receives this data.
        activity.setResult(ApplyDonateActivity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        ToastHelper.show(activity, error.getMessage());
    }
}
