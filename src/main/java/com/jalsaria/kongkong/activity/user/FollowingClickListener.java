/*
 * Opens FollowingsFragment with the URL of the list of users the shown user follows.
 */
package com.jalsaria.kongkong.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.bxnetwork.internal.JalsariaGiftHost;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.home.FollowingsFragment;

/**
 * Lists the users the shown user follows.
 */
class FollowingClickListener implements View.OnClickListener {
    private final UserActivity activity;

    FollowingClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The user id comes from activity.profile, which must be loaded before a tap.
        args.putString("arg_url", JalsariaGiftHost.getInstance().getUrl("Follow.followings/") + "?userId=" + activity.profile.getId());
        // The list opens without asking the viewer to sign in.
        args.putBoolean("arg_need_login", false);
        activity.startActivity(ActionActivity.createIntent(activity, FollowingsFragment.class, args));
    }
}
