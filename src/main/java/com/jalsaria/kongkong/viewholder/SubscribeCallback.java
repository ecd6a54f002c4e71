/*
 * Network callback for follow and unfollow requests from a user ranking row. On an accepted reply,
 * the follow flag chosen at construction is written to FollowStateCache, posted on the default
 * EventBus as EventSubscribe and passed to UserRankingHolder.access$3500. Errors become a toast on
 * the stored context.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Context;

import com.jalsaria.kongbase.account.FollowStateCache;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import de.greenrobot.event.EventBus;

/**
 * A ranking row's follow (follow true) or unfollow that the server answered: an accepted one turns
 * the row's button over and is announced.
 */
class SubscribeCallback extends Callback<Boolean> {
    private final UserRankingHolder holder;
    private final Context context;
    private final UserProfile user;
    private final boolean follow;

    SubscribeCallback(UserRankingHolder holder, Context context, UserProfile user) {
        this(holder, context, user, true);
    }

    SubscribeCallback(UserRankingHolder holder, Context context, UserProfile user, boolean follow) {
        this.holder = holder;
        this.context = context;
        this.user = user;
        this.follow = follow;
    }

    @Override
    public void success(Boolean result) {
        // Only an explicit FALSE stops here; a null result carries on as accepted.
        if (Boolean.FALSE.equals(result)) {
            return;
        }
        FollowStateCache.put(user.getId(), follow);
        // The cache is written before the event is posted, so subscribers that read
        // FollowStateCache already see the new state.
        EventBus.getDefault().post(new Events.EventSubscribe(follow));
        UserRankingHolder.access$3500(holder, follow);
    }

    @Override
    public void error(ErrorInfo error) {
        // A null error still gets the fallback toast text instead of a NullPointerException.
        ToastHelper.show(context, error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
    }
}
