/*
 * A shared listener that closes the page only for the view with id back.
 */
package com.jalsaria.kongkong.activity.user;

import android.view.View;

import com.jalsaria.kongkong.R;

/**
 * The page's own back control: leaves the user page.
 */
class UserActivityClickListener implements View.OnClickListener {
    private final UserActivity activity;

    UserActivityClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.back) {
            activity.finish();
        }
    }
}
