/*
 * Both public overloads funnel into one private builder that differs only by server path and id:
 * insert sends a null id and update sends the gift's id. The PostParams object is turned into a
 * JSON string with the shared Gson and sent as one param. The answer is parsed as the saved Ad.
 */
package com.jalsaria.kongbase.api;

import com.base.tools.GsonHelper;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.PostParams;
import com.jalsaria.network.HttpCall;

/**
 * Publishes a gift (Ad.insert) or updates one of the user's gifts (Ad.update). images are the
 * uploaded image urls joined by spaces; params is the PostParams as JSON.
 */
public class AdPublisher {

    public static HttpCall<Ad> publish(String title, String content, String regionId, String images, PostParams params) {
        // No gift exists yet, so id is null.
        return publish("Ad.insert/", null, title, content, regionId, images, params);
    }

    /**
     * This overload is told apart from the insert one only by the leading adId, so argument order
     * matters.
     */
    public static HttpCall<Ad> publish(String adId, String title, String content, String regionId, String images, PostParams params) {
        return publish("Ad.update/", adId, title, content, regionId, images, params);
    }

    private static HttpCall<Ad> publish(String api, String adId, String title, String content, String regionId, String images, PostParams params) {
        return GiftApiClient.getClient().createRequest(api)
                .addParam("id", adId)
                .addParam("title", title)
                .addParam("content", content)
                .addParam("regionId", regionId)
                .addParam("images", images)
                .addParam("params", GsonHelper.getGson().toJson(params))
                .clearBody()
                .build(Ad.class);
    }
}
