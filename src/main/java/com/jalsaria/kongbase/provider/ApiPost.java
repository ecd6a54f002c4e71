/*
 * Builds the calls that publish a new ad and edit an existing one on the gift server. Each is a
 * GET with query parameters, and the reply is parsed into an Ad.
 */
package com.jalsaria.kongbase.provider;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.network.Call;

public class ApiPost {

    /**
     * 发布新贴
     */
    public static Call<Ad> insertAd(String title, String content,
                                    String regionId, String images,
                                    String params) {
        // images and params are single strings forwarded as given, so any encoding of several
        // images or fields happens in the caller.
        return BxGiftClient.getClient().url("Ad.insert")
                .addQueryParameter("title", title)
                .addQueryParameter("content", content)
                .addQueryParameter("regionId", regionId)
                .addQueryParameter("images", images)
                .addQueryParameter("params", params)
                .get().makeCall(Ad.class);
    }

    public static Call<Ad> update(String adId, String title, String content,
                                    String regionId, String images,
                                    String params) {
        // Sends the same fields as insertAd, plus the ad under the key id rather than adId.
        return BxGiftClient.getClient().url("Ad.update")
                .addQueryParameter("id", adId)
                .addQueryParameter("title", title)
                .addQueryParameter("content", content)
                .addQueryParameter("regionId", regionId)
                .addQueryParameter("images", images)
                .addQueryParameter("params", params)
                .get().makeCall(Ad.class);
    }

}
