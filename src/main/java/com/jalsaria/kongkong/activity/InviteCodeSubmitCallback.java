/*
 * Handles the answer to an invite code submit; every path dismisses the progress first.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * An accepted code is remembered in pref_invited and the
 * screen turns to its recommend section; a refused one shows the server's reason.
 */
class InviteCodeSubmitCallback extends Callback<Boolean> {
    private final InviteCodeActivity activity;

    InviteCodeSubmitCallback(InviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Boolean accepted) {
        activity.dismissProgress();
        // Only an explicit TRUE counts as accepted; false or null fall through to the else branch,
        // which shows the same prompt as an empty code.
        if (Boolean.TRUE.equals(accepted)) {
            // The flag is written before refreshInviteView is called; apply saves to disk later,
            // but the in-memory value is updated at once, so the refresh can read it.
            activity.invitedPrefs.edit().putBoolean("pref_key_invited", true).apply();
            ToastHelper.show(activity, "邀请码填写成功");
            activity.refreshInviteView();
        } else {
            ToastHelper.show(activity, "请输入邀请码");
        }
    }

    @Override
    public void error(ErrorInfo error) {
        activity.dismissProgress();
        // A null error gets a generic network text; otherwise the server's message is shown.
        ToastHelper.show(activity, error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
    }
}
