/*
 * Three requests on the gift client. estimateFee prices a parcel into a Fee, getOrder reads an
 * application's fee state into an Order, and pay starts payment and answers raw JSON. The nested
 * Order and Fee hold the parsed fields and expose them through getters only.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.network.HttpCall;
import com.google.gson.JsonObject;

/**
 * Express fee estimates between two regions (ids, or a gift's region by its name), and the
 * applicant's payment of a prepaid shipping fee.
 */
public class ShippingFeeApi {

    public static HttpCall<Fee> estimateFee(String fromRegion, String toRegion) {
        // Weight 0 falls into the branch below that sends no number, so this asks for the one-kilo
        // price.
        return estimateFee(fromRegion, toRegion, 0);
    }

    /**
     * weight in whole kilos; 0 prices one kilo.
     */
    public static HttpCall<Fee> estimateFee(String fromRegion, String toRegion, int weight) {
        // A weight of 0 or below goes as null instead of a number; e.g. 3 is sent as weight=3.
        return GiftApiClient.getClient().createRequest("ShippingFee.estimate/")
                .addParam("from", fromRegion)
                .addParam("to", toRegion)
                .addParam("weight", weight > 0 ? String.valueOf(weight) : null)
                .clearBody()
                .build(Fee.class);
    }

    public static HttpCall<Order> getOrder(String applicationId) {
        return GiftApiClient.getClient().createRequest("ShippingFee.order/")
                .addParam("applicationId", applicationId)
                .clearBody()
                .build(Order.class);
    }

    /**
     * channel is a PaymentCenter.Channel name. The answer is {"paid": true} when the fee was paid at
     * once (LKK: the account balance), else the WeChat prepay order to hand to WeChat.
     */
    public static HttpCall<JsonObject> pay(String applicationId, String channel) {
        // Kept as JsonObject because the shape depends on the outcome; check paid before treating
        // the answer as a prepay order.
        return GiftApiClient.getClient().createRequest("ShippingFee.pay/")
                .addParam("applicationId", applicationId)
                .addParam("channel", channel)
                .clearBody()
                .build(JsonObject.class);
    }

    /**
     * The shipping fee of an application, in fen, and whether it is paid.
     */
    public static class Order {
        /**
         * Package-private with no setters, so outside code reads them only through the getters.
         */
        int shippingFee;
        boolean paid;

        public int getShippingFee() {
            return shippingFee;
        }

        public boolean isPaid() {
            return paid;
        }
    }

    /**
     * In yuan: the first kilo, each further kilo, and the whole parcel of the asked weight.
     */
    public static class Fee {
        /**
         * All three are ints, so these amounts carry no fraction.
         */
        int firstFee;
        int extraFee;
        int fee;

        public int getFirstFee() {
            return firstFee;
        }

        public int getExtraFee() {
            return extraFee;
        }

        public int getFee() {
            return fee;
        }
    }
}
