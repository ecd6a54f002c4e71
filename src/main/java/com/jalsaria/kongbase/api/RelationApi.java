/*
 * Blacklist add and remove answer a Boolean for the given userId. getRelation sends both user ids
 * and returns the raw JSON object, so the caller reads the following and blacklisted keys itself.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.network.HttpCall;
import com.google.gson.JsonObject;

/**
 * The signed-in user's blacklist, and the relation between two users: {"following": the second
 * follows the first, "blacklisted": the second has blacklisted the first}.
 */
public class RelationApi {
    public static HttpCall<Boolean> addToBlacklist(String userId) {
        return GiftApiClient.getClient().createRequest("Blacklist.add/")
                .addParam("userId", userId)
                .build(Boolean.class);
    }

    public static HttpCall<Boolean> removeFromBlacklist(String userId) {
        return GiftApiClient.getClient().createRequest("Blacklist.remove/")
                .addParam("userId", userId)
                .build(Boolean.class);
    }

    /**
     * Argument order matters: userId is the first user and currentUserId the second in the
     * relation above, so swapping them asks the reverse question.
     */
    public static HttpCall<JsonObject> getRelation(String userId, String currentUserId) {
        return GiftApiClient.getClient().createRequest("Relation.get/")
                .addParam("userId", userId)
                .addParam("currentUserId", currentUserId)
                .build(JsonObject.class);
    }
}
