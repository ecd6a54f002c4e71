/*
 * Receives the server's answer to a new post. Both outcomes dismiss the progress view that
 * PostActivity showed and record a tracking event.
 */
package com.jalsaria.kongkong.activity;

import android.app.Activity;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * The answer to a new post: success closes the screen with RESULT_OK; a refusal is shown and the
 * button can be pressed again.
 */
class PostResultCallback extends Callback<Ad> {
    final PostActivity activity;
    private final String content;

    PostResultCallback(PostActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    /**
     * This is a separate method, so a subclass can override it to change the success text.
     */
    String successMessage() {
        return "发布成功";
    }

    @Override
    public void success(Ad ad) {
        activity.dismissProgress();
        activity.trackPostSuccess(ad);
        ToastHelper.show(activity, successMessage());
        // RESULT_OK tells the screen that started this one that the post went through.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        // Success does not need this, because the screen closes; on failure the button is
        // clickable again so the user can retry.
        activity.submitButton.setClickable(true);
        // The failure is tracked with the content and image count of this attempt.
        activity.trackPostFailure(content, activity.imageCount, error.getMessage());
        ToastHelper.show(activity, error.getMessage());
    }
}
