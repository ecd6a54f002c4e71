/*
 * Opens EditPersonalInfoActivity from the user's own page.
 */
package com.jalsaria.kongkong.activity.user;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongkong.activity.EditPersonalInfoActivity;

/**
 * On one's own page: edits the profile.
 */
class EditClickListener implements View.OnClickListener {
    private final UserActivity activity;

    EditClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, EditPersonalInfoActivity.class));
    }
}
