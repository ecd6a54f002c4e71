/*
 * Builds one chat-event tracking call on the Weini client, with the client value fixed at lkk.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.WeiniApiClient;
import com.jalsaria.network.HttpCall;

public class RongChatApi {
    public static HttpCall<String> trackRongChat(String type, String cityName, String goodName, long duration) {
        return WeiniApiClient.getClient().createRequest("RongChat.tracker/")
                .addParam("client", "lkk")
                .addParam("type", type)
                .addParam("userId", cityName)
                .addParam("msgId", goodName)
                .addParam("time", "" + duration)
                .build(String.class);
    }
}
