/*
 * Click listener for a followed card's button: a tap does not unfollow at once but passes the
 * bound user to the holder's confirmation step.
 */
package com.jalsaria.kongkong.fragment.home;

import android.view.View;

import com.jalsaria.kongbase.data.UserProfile;

/**
 * An already followed card's button: asks before unfollowing.
 */
class SubscribedClick implements View.OnClickListener {
    private final RecommendUserCardHolder holder;
    private final UserProfile user;

    SubscribedClick(RecommendUserCardHolder holder, UserProfile user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        holder.confirmUnsubscribe(user);
    }
}
