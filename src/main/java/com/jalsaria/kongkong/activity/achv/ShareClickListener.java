/*
 * Opens the share sheet for MyAchievementActivity from fields of the loaded response's user. The
 * response is read at tap time, not when the listener is built.
 */
package com.jalsaria.kongkong.activity.achv;

import android.view.View;

import com.jalsaria.kongbase.data.response.AchievementResponse;
import com.jalsaria.share.ShareHelper;

/**
 * Shares the user's achievements once they are loaded; before that the tap does nothing.
 */
class ShareClickListener implements View.OnClickListener {
    private final MyAchievementActivity activity;

    ShareClickListener(MyAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AchievementResponse response = activity.response;
        // The user's shareDesc, desc, shareLink and avatar fill the share arguments in that order;
        // the last two arguments are always null and false.
        if (response != null && response.user != null) {
            ShareHelper.showShare(activity, response.user.shareDesc, response.user.desc, response.user.shareLink,
                    response.user.avatar, null, false);
        }
    }
}
