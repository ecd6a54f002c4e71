/*
 * Click handler for the giver row on a gift's detail page; it starts UserActivity with the profile
 * captured when the listener was made.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongkong.activity.user.UserActivity;

/**
 * The giver's row opens the giver's page.
 */
class GiverClickListener implements View.OnClickListener {
    private final AdDetailGiverInfoHolder holder;
    private final UserProfile user;

    GiverClickListener(AdDetailGiverInfoHolder holder, UserProfile user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Uses the profile passed at construction, not whatever profile the holder holds now.
        v.getContext().startActivity(UserActivity.intentWithProfile(v.getContext(), user));
    }
}
