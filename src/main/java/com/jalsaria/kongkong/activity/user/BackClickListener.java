/*
 * Closes the user page when the back view is tapped.
 */
package com.jalsaria.kongkong.activity.user;

import android.view.View;

/**
 * Leaves the user page.
 */
class BackClickListener implements View.OnClickListener {
    private final UserActivity activity;

    BackClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
