/*
 * Posts a batch of tracking records, together with shared common data, to the gift server and
 * reports success as a Boolean.
 */
package com.jalsaria.kongbase.provider;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.bxnetwork.interceptors.VerifyInterceptor;
import com.jalsaria.network.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiTrack {


    /**
     * 发送统计信息
     *
     * @param json       统计 json 信息 list
     * @param commonJson 统计 json 公共信息
     * @return 统计结果
     */
    public static Call<Boolean> sendTrackData(List json, Map<String, String> commonJson) {
        // A fresh map for each call holds the event list, the common fields and an allowError flag
        // fixed to the string true. It is sent as the POST body after GzipRequestInterceptor is
        // added to this request.
        Map<String, Object> params = new HashMap<>();
        params.put("json", json);
        params.put("commonJson", commonJson);
        params.put("allowError", "true");
        return BxGiftClient.getClient().url("Track.trackdata/")
                .addInterceptor(new VerifyInterceptor.GzipRequestInterceptor())
                .post(params)
                .makeCall(Boolean.class);
    }

}
