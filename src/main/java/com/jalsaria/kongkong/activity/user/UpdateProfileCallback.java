/*
 * Handles the answer to saving the uploaded avatar. The progress from the upload is closed here.
 * The returned profile becomes the session's user and its avatar is loaded into the page.
 */
package com.jalsaria.kongkong.activity.user;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * The new avatar is saved: the session and the page show it.
 */
class UpdateProfileCallback extends Callback<UserProfile> {
    private final UserActivity activity;

    UpdateProfileCallback(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(UserProfile profile) {
        activity.dismissProgress();
        // A null profile only closes the progress, without a toast.
        if (profile != null) {
            // The session is updated first so the rest of the app reads the new avatar.
            UserSession.getInstance().setUser(profile);
            activity.loadAvatar(profile.getAvatar());
            ToastHelper.show(activity, "头像修改成功");
        }
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        ToastHelper.show(activity, error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
    }
}
