/*
 * Builds the call that lists the child regions of a region and parses the reply into a list of
 * SFRegion.
 */
package com.jalsaria.kongbase.api;

import android.text.TextUtils;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.SFRegion;
import com.jalsaria.network.HttpCall;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RegionApi {

    public static HttpCall<List<SFRegion>> getRegions(String id) {
        HttpCall.HttpCallBuilder builder = GiftApiClient.getClient().createRequest("RegionSF.getChildren")
                .clearBody();
        // A null or empty id adds no id parameter at all, rather than an empty one.
        if (!TextUtils.isEmpty(id)) {
            builder.addParam("id", id);
        }
        return builder.build(new TypeToken<ArrayList<SFRegion>>() {
        }.getType());
    }
}
