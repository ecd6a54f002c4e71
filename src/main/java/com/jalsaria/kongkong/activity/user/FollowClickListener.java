/*
 * Starts a follow through the activity's checkLoginAndFollow, which checks the sign-in first.
 */
package com.jalsaria.kongkong.activity.user;

import android.view.View;

/**
 * The follow button while the user is not followed.
 */
class FollowClickListener implements View.OnClickListener {
    private final UserActivity activity;

    FollowClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkLoginAndFollow();
    }
}
