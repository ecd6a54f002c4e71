/*
 * Reads a user's profile by id and sends profile changes as a map of params, both answered with a
 * UserProfile. KEY_AVATAR is the map key for the avatar value.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.network.HttpCall;

import java.util.Map;

/**
 * A user's profile as the signed-in user sees it (isFocus: already followed), and changes to the
 * signed-in user's own profile.
 */
public class UserApi {
    public static final String KEY_AVATAR = "avatar";

    public static HttpCall<UserProfile> getUserProfile(String userId) {
        return GiftApiClient.getClient().createRequest("User.profile/")
                .addParam("userId", userId)
                .build(UserProfile.class);
    }

    public static HttpCall<UserProfile> updateProfile(Map<String, String> params) {
        // Every map entry becomes a param as given, so the caller chooses what is sent; e.g. a map
        // holding KEY_AVATAR and an image url sends avatar with that url.
        return GiftApiClient.getClient().createRequest("User.updateUserInfo/")
                .addParams(params)
                .build(UserProfile.class);
    }
}
