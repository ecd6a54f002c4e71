/*
 * Opens the share dialog for the shown user's page, built from the loaded profile.
 */
package com.jalsaria.kongkong.activity.user;

import android.view.View;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.share.ShareHelper;

/**
 * Shares the shown user: nick, what they gave and their avatar.
 */
class ShareClickListener implements View.OnClickListener {
    private final UserActivity activity;

    ShareClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserProfile profile = activity.profile;
        // Before the profile loads, a tap does nothing.
        if (profile != null) {
            // The title joins the nick with fixed text, and the description shows the give count;
            // the avatar is the image.
            ShareHelper.showShare(activity, profile.getNick() + "的乐空空主页", "已送出" + profile.getGiveCount() + "件礼物",
                    "", profile.getAvatar(), null, false);
        }
    }
}
