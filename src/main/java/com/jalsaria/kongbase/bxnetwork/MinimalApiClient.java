/*
 * Provides a lazily built ApiClient that has only the error handler and Gson converter. It has no
 * base URL, cache, signing headers or response interceptors, so its requests go out without the
 * signing headers.
 */
package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.network.ApiClient;
import com.jalsaria.network.support.GsonConverter;
import com.base.tools.GsonHelper;

public class MinimalApiClient {

    private static final ApiClient.ApiClientBuilder builder =
            new ApiClient.ApiClientBuilder()
                    .errorProcessor(new BxErrorHandler())
                    .converter(new GsonConverter(GsonHelper.getGson()));

    private static ApiClient client;

    public static ApiClient getClient(){
        if(client == null){
            client = builder.build();
        }
        return client;
    }
}
