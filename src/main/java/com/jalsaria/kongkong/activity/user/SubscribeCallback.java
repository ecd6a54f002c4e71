/*
 * Handles the server's answer to a follow or an unfollow; the subscribe flag says which. On every
 * answer it clears the activity's isRequesting flag and closes progress. An accepted change is
 * cached in FollowStateCache and posted as EventSubscribe. The button and profile are refreshed
 * only while the page is open. UnsubscribeCallback passes false.
 */
package com.jalsaria.kongkong.activity.user;

import com.jalsaria.kongbase.account.FollowStateCache;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import de.greenrobot.event.EventBus;

/**
 * A follow (subscribe true) or unfollow that the server accepted: the button turns over, the state
 * is cached and announced (EventSubscribe), and the profile is read again for its new counts.
 */
class SubscribeCallback extends Callback<Boolean> {
    private final UserActivity activity;
    private final boolean subscribe;

    /**
     * Defaults to following.
     */
    SubscribeCallback(UserActivity activity) {
        this(activity, true);
    }

    SubscribeCallback(UserActivity activity, boolean subscribe) {
        this.activity = activity;
        this.subscribe = subscribe;
    }

    @Override
    public void success(Boolean result) {
        // Cleared on both paths so a later tap can start a new request.
        activity.isRequesting = false;
        activity.dismissProgress();
        // Only an explicit FALSE stops here; a null result is handled as success.
        if (Boolean.FALSE.equals(result)) {
            return;
        }
        // The cache and the event are updated even if the page is finishing, so other screens
        // still learn the new state.
        FollowStateCache.put(activity.profile.getId(), subscribe);
        EventBus.getDefault().post(new Events.EventSubscribe(subscribe));
        if (!activity.isFinishing()) {
            activity.updateFollowButton(subscribe);
            // Reloading the profile updates the follower count after the change.
            activity.loadUserProfile();
        }
    }

    @Override
    public void error(ErrorInfo error) {
        // Reset here too, or a failed request would leave later taps blocked.
        activity.isRequesting = false;
        activity.dismissProgress();
        ToastHelper.show(activity, error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
    }
}
