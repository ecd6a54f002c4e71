/*
 * Builds two read-only requests on the gift client. One gets the celebrity list, parsed through a
 * TypeToken as GeneralItems. The other gets one celebrity gift by ad id, parsed as Celebrity,
 * which extends Gift.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Celebrity;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.network.HttpCall;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Celebrity gifts: the list of celebrity items, and one celebrity gift by its ad id.
 */
public class CelebrityApi {
    public static HttpCall<ArrayList<GeneralItem>> getCelebrityList() {
        // Unlike most requests here, neither call clears the body before building.
        return GiftApiClient.getClient().createRequest("Celebrity.list/")
                .build(new TypeToken<ArrayList<GeneralItem>>() {
                }.getType());
    }

    public static HttpCall<Celebrity> getCelebrity(String adId) {
        return GiftApiClient.getClient().createRequest("Celebrity.item/")
                .addParam("adId", adId)
                .build(Celebrity.class);
    }
}
