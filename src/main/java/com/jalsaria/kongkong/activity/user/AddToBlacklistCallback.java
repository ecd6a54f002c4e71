/*
 * Handles the server's answer to a blacklist change. One class serves both directions: the add
 * flag picks the toast and the state of the rebuilt more menu. RemoveFromBlacklistCallback passes
 * false.
 */
package com.jalsaria.kongkong.activity.user;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * The user went on (add true) or off the signed-in user's blacklist; the more menu follows.
 */
class AddToBlacklistCallback extends Callback<Boolean> {
    private final UserActivity activity;
    private final boolean add;

    /**
     * Defaults to adding.
     */
    AddToBlacklistCallback(UserActivity activity) {
        this(activity, true);
    }

    AddToBlacklistCallback(UserActivity activity, boolean add) {
        this.activity = activity;
        this.add = add;
    }

    @Override
    public void success(Boolean result) {
        activity.dismissProgress();
        ToastHelper.show(activity, add ? "已加入黑名单" : "已移出黑名单");
        // Replaces the more button's listener so the next menu offers the reverse action: after an
        // add, blacklisted is true and the menu offers removal.
        activity.moreButton.setOnClickListener(new MoreClickListener(activity, add));
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        ToastHelper.show(activity, error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
    }
}
