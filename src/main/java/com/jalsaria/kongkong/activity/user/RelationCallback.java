/*
 * Applies the fetched relation between the signed-in user and the shown user. The following state
 * goes into FollowStateCache before refreshUserInfo redraws the page. The blacklisted state
 * decides which action the more menu offers.
 */
package com.jalsaria.kongkong.activity.user;

import com.jalsaria.kongbase.account.FollowStateCache;
import com.jalsaria.network.callback.Callback;
import com.google.gson.JsonObject;

/**
 * Whether the signed-in user follows the shown user (kept in FollowStateCache, which the follow
 * button reads) and has blacklisted them (what the more menu offers).
 */
class RelationCallback extends Callback<JsonObject> {
    private final UserActivity activity;

    RelationCallback(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JsonObject relation) {
        // Nothing is applied if the answer is null or the page is closing.
        if (relation == null || activity.isFinishing()) {
            return;
        }
        // Both the "following" and "blacklisted" keys are expected to be present; getAsBoolean is
        // called on each without a check.
        FollowStateCache.put(activity.userId, relation.get("following").getAsBoolean());
        // Runs after the cache is written, so the refresh sees the new follow state.
        activity.refreshUserInfo(true);
        // The more button may be null, for example when there is no more menu for this page, so it
        // is checked first.
        if (activity.moreButton != null) {
            activity.moreButton.setOnClickListener(new MoreClickListener(activity, relation.get("blacklisted").getAsBoolean()));
        }
    }
}
