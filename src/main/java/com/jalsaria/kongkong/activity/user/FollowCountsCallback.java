/*
 * Writes the follow counts from a fetched UserProfile into the two count views.
 */
package com.jalsaria.kongkong.activity.user;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.network.callback.Callback;

/**
 * The user's current following and follower counts.
 */
class FollowCountsCallback extends Callback<UserProfile> {
    private final UserActivity activity;

    FollowCountsCallback(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(UserProfile counts) {
        // A null answer, or an activity already finishing, leaves the counts as they are.
        if (counts != null && !activity.isFinishing()) {
            activity.focusCountText.setText("" + counts.getFocus());
            activity.focusedCountText.setText("" + counts.getFocussed());
        }
    }
}
