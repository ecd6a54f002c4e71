/*
 * Every method builds a request through the shared GiftApiClient in the same way: it names the
 * server path, adds each argument as a named param, clears the body and builds a typed HttpCall.
 * Nothing is sent here, since the caller runs the returned call. Plain actions that answer a
 * string share the private helper call, which sends one id under a chosen key. Results that are
 * generic lists or wrappers are parsed through a Gson TypeToken, so the element type survives
 * erasure.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.ResultWithExtra;
import com.jalsaria.network.HttpCall;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Calls on one gift (ad) and its applications, by adId or applicationId.
 */
public class AdApi {

    /**
     * Applies without an address or a reason (a celebrity's gift).
     */
    public static HttpCall<ResultWithExtra<GeneralItem>> apply(String adId) {
        // Reuses the full form with null address and reason, so both overloads share one request
        // path.
        return apply(adId, null, null);
    }

    /**
     * The extra of the answer may carry a red packet to share (red_packet_title, red_packet_desc,
     * red_packet_shareLink).
     */
    public static HttpCall<ResultWithExtra<GeneralItem>> apply(String adId, String addressId, String content) {
        // The anonymous TypeToken subclass keeps ResultWithExtra<GeneralItem> with its type
        // argument, which a plain class literal would lose.
        return GiftApiClient.getClient().createRequest("Gift.apply/")
                .addParam("adId", adId)
                .addParam("addressId", addressId)
                .addParam("content", content)
                .clearBody()
                .build(new TypeToken<ResultWithExtra<GeneralItem>>() {
                }.getType());
    }

    public static HttpCall<String> cancelApply(String adId) {
        // Same shape as delete, markGiven and the like calls: one id param and a string answer,
        // built by call.
        return call("Gift.cancelApply/", "adId", adId);
    }

    public static HttpCall<String> delete(String adId) {
        return call("Ad.delete/", "adId", adId);
    }

    /**
     * Closes the gift as given without a chosen applicant.
     */
    public static HttpCall<String> markGiven(String adId) {
        return call("Gift.markGiven/", "adId", adId);
    }

    /**
     * Likes are keyed by applicationId, not by the gift's adId.
     */
    public static HttpCall<String> likeApplication(String applicationId) {
        return call("Gift.likeApplication/", "applicationId", applicationId);
    }

    public static HttpCall<String> unlikeApplication(String applicationId) {
        return call("Gift.unlikeApplication/", "applicationId", applicationId);
    }

    /**
     * Sets the trading type (Ad.TRADING_TYPE_*) of the chosen application; answers the gift's
     * applications.
     */
    public static HttpCall<List<Application>> updateDeliverType(String adId, String deliverType) {
        // Unlike the other state changes, the answer is the gift's whole application list, parsed
        // through a TypeToken.
        return GiftApiClient.getClient().createRequest("Gift.updateDeliverType/")
                .addParam("adId", adId)
                .addParam("deliverType", deliverType)
                .clearBody()
                .build(new TypeToken<List<Application>>() {
                }.getType());
    }

    public static HttpCall<Gift> postThanks(String adId, String text, String channel, String location, String source) {
        // All five values go as params, and the answer is parsed as the Gift rather than a plain
        // string.
        return GiftApiClient.getClient().createRequest("Gift.appreciate/")
                .addParam("adId", adId)
                .addParam("text", text)
                .addParam("channel", channel)
                .addParam("location", location)
                .addParam("source", source)
                .clearBody()
                .build(new TypeToken<Gift>() {
                }.getType());
    }

    /**
     * cost is in fen, weight in whole kilos.
     */
    public static HttpCall<String> prepayShippingCost(String adId, String applicationId, String addressId, int weight, int cost) {
        // weight and cost are sent as decimal strings; e.g. 2 kilos and 1250 fen go as weight=2
        // and cost=1250.
        return GiftApiClient.getClient().createRequest("Gift.prepayShippingCost/")
                .addParam("adId", adId)
                .addParam("applicationId", applicationId)
                .addParam("addressId", addressId)
                .addParam("weight", String.valueOf(weight))
                .addParam("cost", String.valueOf(cost))
                .clearBody()
                .build(String.class);
    }

    public static HttpCall<String> updateShippingType(String adId, String applicationId, String shippingType) {
        // The shippingType argument travels under the param name type, not shippingType.
        return GiftApiClient.getClient().createRequest("Gift.updateShippingType/")
                .addParam("adId", adId)
                .addParam("applicationId", applicationId)
                .addParam("type", shippingType)
                .clearBody()
                .build(String.class);
    }

    /**
     * Saves the courier (Vendor id) and express number of the gift's chosen application.
     */
    public static HttpCall<String> updateExpress(String vendor, String expressCode, String adId) {
        // Unlike the prepay and shipping-type calls, no applicationId is sent; the argument order
        // is vendor, expressCode, then adId.
        return GiftApiClient.getClient().createRequest("Gift.updateExpress/")
                .addParam("vendor", vendor)
                .addParam("expressCode", expressCode)
                .addParam("adId", adId)
                .clearBody()
                .build(String.class);
    }

    /**
     * key names the param, so the same helper serves both the adId and the applicationId calls.
     */
    private static HttpCall<String> call(String api, String key, String id) {
        return GiftApiClient.getClient().createRequest(api).addParam(key, id).clearBody().build(String.class);
    }
}
