/*
 * Opens FollowingsFragment with the URL of the shown user's followers list.
 */
package com.jalsaria.kongkong.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.bxnetwork.internal.JalsariaGiftHost;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.home.FollowingsFragment;

/**
 * Lists the users who follow the shown user.
 */
class FollowersClickListener implements View.OnClickListener {
    private final UserActivity activity;

    FollowersClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The user id is appended as a query parameter, so activity.profile must be loaded before
        // this view can be tapped.
        args.putString("arg_url", JalsariaGiftHost.getInstance().getUrl("Follow.followers/") + "?userId=" + activity.profile.getId());
        // The list opens without asking the viewer to sign in.
        args.putBoolean("arg_need_login", false);
        activity.startActivity(ActionActivity.createIntent(activity, FollowingsFragment.class, args));
    }
}
