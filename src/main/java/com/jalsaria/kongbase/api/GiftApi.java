/*
 * Builds the gift item calls: fetching one item, liking and unliking it, checking whether the user
 * may apply, and adding a shipping code to a donation. All go through the shared gift client and
 * return unsent HttpCalls.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.network.HttpCall;
import com.google.gson.reflect.TypeToken;

import okhttp3.FormBody;

public class GiftApi {
    public static HttpCall<GeneralItem> getGiftItem(String id) {
        // The id is sent under the key adId, the same key the other item calls use.
        return GiftApiClient.getClient().createRequest("Gift.item/")
                .addParam("adId", id)
                // 使用新的返回数据格式
                .addParam("SV", "3")
                .clearBody()
                .build(new TypeToken<GeneralItem>() {
                }.getType());
    }

    public static HttpCall<com.google.gson.JsonElement> addExpressCode(String donationId, String vendor, String expressCode) {
        // The body is built by hand as a form instead of with addParam. A null argument becomes
        // empty text, so all three fields are always present.
        FormBody body = new FormBody.Builder()
                .add("donationId", donationId == null ? "" : donationId)
                .add("vendor", vendor == null ? "" : vendor)
                .add("express", expressCode == null ? "" : expressCode)
                .build();

        return GiftApiClient.getClient().createRequest("Donation.addExpressCode")
                .setBody(body)
                .build(new TypeToken<com.google.gson.JsonElement>() {
                }.getType());
    }

    /**
     * like and unlike differ only in their path, and both return the reply as text.
     */
    public static HttpCall<String> like(String adId) {
        return GiftApiClient.getClient().createRequest("Gift.like/").addParam("adId", adId).clearBody().build(String.class);
    }

    public static HttpCall<String> unlike(String adId) {
        return GiftApiClient.getClient().createRequest("Gift.unlike/").addParam("adId", adId).clearBody().build(String.class);
    }

    /**
     * Asks whether the signed-in user may apply for the gift; an error tells why not.
     */
    public static HttpCall<String> apply(String adId) {
        return GiftApiClient.getClient().createRequest("Gift.checkApply/").addParam("adId", adId).clearBody().build(String.class);
    }
}
