/*
 * Server answer to a follow or an unfollow sent from a recommended user's card. Both paths first
 * clear the fragment's requesting flag, even when the fragment is gone, and dismiss progress only
 * while it is alive. An accepted change is written to FollowStateCache and posted on the EventBus
 * before the card is updated, so others learn of it even after this screen has closed.
 */
package com.jalsaria.kongkong.fragment.home;

import com.jalsaria.kongbase.account.FollowStateCache;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import de.greenrobot.event.EventBus;

/**
 * A follow (follow true) or unfollow of a card's user that the server answered: the shared
 * requesting flag clears, and an accepted change turns the card's button over and is announced.
 */
class FollowCallback extends Callback<Boolean> {
    private final RecommendUserCardHolder holder;
    private final UserProfile user;
    private final boolean follow;

    FollowCallback(RecommendUserCardHolder holder, UserProfile user) {
        // The two-argument form is a follow.
        this(holder, user, true);
    }

    FollowCallback(RecommendUserCardHolder holder, UserProfile user, boolean follow) {
        this.holder = holder;
        this.user = user;
        this.follow = follow;
    }

    @Override
    public void success(Boolean result) {
        holder.fragment.requesting = false;
        // Only an explicit false is a refusal, and the request then ends with no state change. A
        // true or null result counts as accepted.
        if (Boolean.FALSE.equals(result)) {
            if (holder.fragment.isFragmentAlive()) {
                holder.fragment.dismissProgress();
            }
            return;
        }
        FollowStateCache.put(user.getId(), follow);
        EventBus.getDefault().post(new Events.EventSubscribe(follow));
        if (holder.fragment.isFragmentAlive()) {
            holder.fragment.dismissProgress();
            holder.setFollowState(follow, user);
        }
    }

    @Override
    public void error(ErrorInfo error) {
        holder.fragment.requesting = false;
        if (holder.fragment.isFragmentAlive()) {
            holder.fragment.dismissProgress();
            // A null error gets a generic network message instead.
            ToastHelper.show(holder.fragment.getActivity(), error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
        }
    }
}
