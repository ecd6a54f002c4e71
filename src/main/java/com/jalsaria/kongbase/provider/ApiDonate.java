/*
 * Offers one check of whether an ad may be requested. It is sent through BxClient, not the gift
 * client used elsewhere, and the reply is parsed as a Boolean.
 */
package com.jalsaria.kongbase.provider;

import com.jalsaria.kongbase.bxnetwork.BxClient;
import com.jalsaria.network.Call;
import com.google.gson.reflect.TypeToken;

public class ApiDonate {

    /**
     * 查询是否可以索要
     *
     * @param adId        帖子id
     * @return 是否可以索要
     */
    public static Call< Boolean> canWant(String adId) {
        return BxClient.getClient().url("Song.canWant/")
                .addQueryParameter("adId",adId)
                .get()
                .makeCall(new TypeToken<Boolean>() {}.getType());
    }
}
