/*
 * One request asks for a batch of recommended users. count is sent as a decimal string, and the
 * answer is parsed through a TypeToken as a list of UserProfile.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.network.HttpCall;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Users recommended to the signed-in user for following, a random batch of the given size.
 */
public class RecommendApi {
    public static HttpCall<ArrayList<UserProfile>> recommend(int count) {
        return GiftApiClient.getClient().createRequest("Recommend.users/")
                .addParam("count", String.valueOf(count))
                .build(new TypeToken<ArrayList<UserProfile>>() {
                }.getType());
    }
}
