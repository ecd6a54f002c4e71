/*
 * Reads and trims the invite code field, so a field of only spaces counts as empty.
 */
package com.jalsaria.kongkong.activity;

import android.text.TextUtils;
import android.view.View;

import com.jalsaria.kongkong.widgets.ToastHelper;

/**
 * Submits the typed invite code; an empty field only asks for one.
 */
class InviteSubmitClickListener implements View.OnClickListener {
    private final InviteCodeActivity activity;

    InviteSubmitClickListener(InviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.inviteCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.show(activity, "请输入邀请码");
        } else {
            // Only a non-empty trimmed code reaches submitInviteCode, without the blanks around
            // it.
            activity.submitInviteCode(code);
        }
    }
}
