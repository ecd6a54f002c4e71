/*
 * SubscribeCallback with follow fixed to false; on success it caches, posts and hands over the
 * unfollowed state.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Context;

import com.jalsaria.kongbase.data.UserProfile;

/**
 * A ranking row's unfollow that the server answered.
 */
class UnsubscribeCallback extends SubscribeCallback {
    UnsubscribeCallback(UserRankingHolder holder, Context context, UserProfile user) {
        super(holder, context, user, false);
    }
}
