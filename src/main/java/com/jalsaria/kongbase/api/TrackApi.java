/*
 * Builds the analytics calls on the lite gift client: a batch of events sent as a JSON body, and
 * an online ping sent as one parameter. Both replies are parsed as Boolean.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClientLite;
import com.jalsaria.kongbase.bxnetwork.interceptor.SignInterceptor;
import com.jalsaria.network.HttpCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackApi {

    public static HttpCall<Boolean> trackData(List jsonData, Map<String, String> commonJson) {
        // The body is one JSON object with the event list under json and the shared fields under
        // commonJson. The gzip request interceptor is added for this call only.
        Map<String, Object> body = new HashMap<>();
        body.put("json", jsonData);
        body.put("commonJson", commonJson);
        return GiftApiClientLite.getClient().createRequest("Track.trackdata/")
                .addInterceptor(new SignInterceptor.GzipRequestInterceptor())
                .setJsonBody(body)
                .build(Boolean.class);
    }

    public static HttpCall<Boolean> trackOnline(String args) {
        return GiftApiClientLite.getClient().createRequest("Track.trackonline/")
                .addParam("args", args)
                .clearBody()
                .build(Boolean.class);
    }

}
