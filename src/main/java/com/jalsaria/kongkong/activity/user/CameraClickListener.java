/*
 * Asks the activity to open its avatar picker on tap.
 */
package com.jalsaria.kongkong.activity.user;

import android.view.View;

/**
 * On one's own page: picks a new avatar.
 */
class CameraClickListener implements View.OnClickListener {
    private final UserActivity activity;

    CameraClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAvatarPicker();
    }
}
