/*
 * Asks the activity to show the confirm dialog before an unfollow.
 */
package com.jalsaria.kongkong.activity.user;

import android.view.View;

/**
 * The follow button while the user is followed: asks before unfollowing.
 */
class UnfollowClickListener implements View.OnClickListener {
    private final UserActivity activity;

    UnfollowClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelFollowDialog();
    }
}
