/*
 * Click handler on an achievement row that opens sharing through ShareHelper, with a title and
 * text fixed at construction.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongbase.data.Achievement;
import com.jalsaria.share.ShareHelper;

/**
 * Shares an achieved row: its title and text, with the achievement's link.
 */
class ShareClickListener implements View.OnClickListener {
    private final AchievementHolder holder;
    private final String shareTitle;
    private final String shareContent;
    private final Achievement achievement;

    ShareClickListener(AchievementHolder holder, String shareTitle, String shareContent, Achievement achievement) {
        this.holder = holder;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.achievement = achievement;
    }

    @Override
    public void onClick(View v) {
        // Shares through the holder's context rather than the clicked view's; the medal follows
        // the link, and the trailing null and false are the same on every share.
        ShareHelper.showShare(holder.context, shareTitle, shareContent, achievement.sharedLink, achievement.getMedal(), null, false);
    }
}
