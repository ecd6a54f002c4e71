/*
 * Each call names a path and the target userId, then builds an HttpCall without clearing the body.
 * follow and unfollow answer a Boolean, while the counts come back as a UserProfile.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.network.HttpCall;

/**
 * Following other users: the signed-in user follows or unfollows a user, and a user's following
 * (focus) and follower (focussed) counts.
 */
public class FollowApi {
    public static HttpCall<Boolean> follow(String userId) {
        return GiftApiClient.getClient().createRequest("Follow.follow/")
                .addParam("userId", userId)
                .build(Boolean.class);
    }

    public static HttpCall<Boolean> unfollow(String userId) {
        return GiftApiClient.getClient().createRequest("Follow.unfollow/")
                .addParam("userId", userId)
                .build(Boolean.class);
    }

    /**
     * Reuses UserProfile as the result type; the counts arrive in its fields rather than in a type
     * of their own.
     */
    public static HttpCall<UserProfile> getFollowCounts(String userId) {
        return GiftApiClient.getClient().createRequest("Follow.counts/")
                .addParam("userId", userId)
                .build(UserProfile.class);
    }
}
