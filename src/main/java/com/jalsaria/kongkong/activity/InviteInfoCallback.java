/*
 * Copies one UserInvite into PersonalCapacityActivity's fields and views in a single pass, and
 * ends by loading the avatar keyed by the invite code.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.data.UserInvite;
import com.jalsaria.network.callback.Callback;

/**
 * Fills the quota screen from the user's invite info: total quota, invite count, own invite code
 * and the invited users.
 */
class InviteInfoCallback extends Callback<UserInvite> {
    private final PersonalCapacityActivity activity;

    InviteInfoCallback(PersonalCapacityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(UserInvite info) {
        // A null answer or a closing screen is ignored, so no view is touched after the screen
        // starts finishing.
        if (info == null || activity.isFinishing()) {
            return;
        }
        // userKey is set first because loadAvatar, at the end, is given this code.
        activity.userKey = info.getCode();
        activity.countText.setText(info.getTotalQuota());
        activity.visitCountText.setText(info.getInviteQuota());
        activity.visitCodeText.setText(info.getCode());
        activity.userImageText.setText(info.getNick());
        activity.redPacketIcon.setVisibility(info.isRedPackage() ? View.VISIBLE : View.GONE);
        // The record section shows only when there is at least one invited user; a null or empty
        // list hides it, and the adapter gets the list either way.
        boolean invited = info.getInviteList() != null && !info.getInviteList().isEmpty();
        activity.inviteRecordLayout.setVisibility(invited ? View.VISIBLE : View.GONE);
        activity.inviteRecordAdapter.setData(info.getInviteList());
        activity.loadAvatar(activity.userKey);
    }
}
