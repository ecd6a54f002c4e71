/*
 * Click handler on an achievement group header that routes to the achievement's sharedLink.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.jalsaria.kongbase.data.Achievement;
import com.jalsaria.router.UriRouter;

/**
 * Opens a group header's intro link, when the group has one.
 */
class IntroLinkClickListener implements View.OnClickListener {
    private final AchievementHeaderHolder holder;
    private final Achievement achievement;

    IntroLinkClickListener(AchievementHeaderHolder holder, Achievement achievement) {
        this.holder = holder;
        this.achievement = achievement;
    }

    @Override
    public void onClick(View v) {
        // A null or empty sharedLink makes the tap a no-op, so the header can keep its listener
        // either way.
        if (!TextUtils.isEmpty(achievement.sharedLink)) {
            UriRouter.open(v.getContext(), achievement.sharedLink);
        }
    }
}
