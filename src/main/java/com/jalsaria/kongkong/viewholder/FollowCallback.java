/*
 * Network callback shared by the giver info holder's follow and unfollow requests. The follow flag
 * chosen at construction is what gets written to FollowStateCache and to the button when the
 * server accepts.
 */
package com.jalsaria.kongkong.viewholder;

import com.jalsaria.kongbase.account.FollowStateCache;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * After a follow request: the cache and the button show the new state; the holder may send again.
 */
class FollowCallback extends Callback<Boolean> {
    final AdDetailGiverInfoHolder holder;
    final UserProfile user;
    private final boolean follow;

    FollowCallback(AdDetailGiverInfoHolder holder, UserProfile user) {
        this(holder, user, true);
    }

    FollowCallback(AdDetailGiverInfoHolder holder, UserProfile user, boolean follow) {
        this.holder = holder;
        this.user = user;
        this.follow = follow;
    }

    @Override
    public void success(Boolean result) {
        // Cleared before any early return, so the holder's in-flight guard is released on every
        // reply.
        holder.subscribing = false;
        // Only an explicit FALSE counts as a refusal; a null result is handled like TRUE.
        if (Boolean.FALSE.equals(result)) {
            return;
        }
        FollowStateCache.put(user.getId(), follow);
        holder.updateFollowButton(follow);
    }

    @Override
    public void error(ErrorInfo error) {
        holder.subscribing = false;
    }
}
