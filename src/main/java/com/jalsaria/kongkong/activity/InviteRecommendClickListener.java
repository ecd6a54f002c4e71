/*
 * Starts PersonalCapacityActivity from the invite code screen with a plain intent; the invite code
 * screen stays open underneath.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.view.View;

/**
 * From the recommend section to the user's own invite code and quota.
 */
class InviteRecommendClickListener implements View.OnClickListener {
    private final InviteCodeActivity activity;

    InviteRecommendClickListener(InviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PersonalCapacityActivity.class));
    }
}
