/*
 * Shows the achievement's name in a toast when its medal is tapped.
 */
package com.jalsaria.kongkong.activity.user;

import android.view.View;

import com.jalsaria.kongbase.data.Achievement;
import com.jalsaria.kongkong.widgets.ToastHelper;

/**
 * A medal says which achievement it stands for.
 */
class MedalClickListener implements View.OnClickListener {
    private final UserActivity activity;
    private final Achievement achievement;

    MedalClickListener(UserActivity activity, Achievement achievement) {
        this.activity = activity;
        this.achievement = achievement;
    }

    @Override
    public void onClick(View v) {
        // The Achievement given at construction decides which name appears.
        ToastHelper.show(activity, achievement.name);
    }
}
