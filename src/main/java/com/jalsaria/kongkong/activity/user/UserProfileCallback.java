/*
 * Handles the loaded profile: binds it, marks the page loaded and starts the gift grid for that
 * profile's id.
 */
package com.jalsaria.kongkong.activity.user;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * Shows the loaded profile, then the user's gifts in the grid.
 */
class UserProfileCallback extends Callback<UserProfile> {
    private final UserActivity activity;

    UserProfileCallback(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(UserProfile profile) {
        // A null profile, or a page already finishing, skips all three steps, so isLoaded stays
        // false and the grid stays empty.
        if (profile != null && !activity.isFinishing()) {
            activity.bindProfile(profile);
            activity.isLoaded = true;
            // Runs after binding, so the grid uses the id returned by the server.
            activity.adapter.load(profile.getId());
        }
    }

    @Override
    public void error(ErrorInfo error) {
        // Failure only shows a toast; a null error falls back to a fixed network message.
        ToastHelper.show(activity, error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
    }
}
