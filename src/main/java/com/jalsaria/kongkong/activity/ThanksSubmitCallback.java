/*
 * Handles the reply to sending a thanks from WriteThanksActivity. Both outcomes first close the
 * activity's progress display. On success the screen is replaced. On failure it stays open with
 * the server's message, so the user can try again.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * The thanks is sent: it opens on the thanks screen in place of this one.
 */
class ThanksSubmitCallback extends Callback<Gift> {
    private final WriteThanksActivity activity;

    ThanksSubmitCallback(WriteThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Gift gift) {
        activity.dismissProgress();
        ToastHelper.show(activity, "感谢已发表");
        // Set before finish, so the screen that opened this one receives RESULT_OK.
        activity.setResult(WriteThanksActivity.RESULT_OK);
        // The new screen is keyed by the returned gift's id, under the extra name adId.
        activity.startActivity(new Intent(activity, ReadThanksActivity.class).putExtra("adId", gift.getId()));
        activity.finish();
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        ToastHelper.show(activity, error.getMessage());
    }
}
