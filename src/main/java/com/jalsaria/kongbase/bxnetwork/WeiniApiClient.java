/*
 * Lazily builds one ApiClient for the JalsariaWeiniHost base URL, with cache, error handling, Gson
 * conversion and signing. At network level it adds ApiResponseInterceptor and gzip decoding. It
 * differs from DefaultApiClient only in those two interceptors, so bodies arrive already unwrapped
 * from the server envelope.
 */
package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.interceptor.ApiResponseInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptor.SignInterceptor;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaWeiniHost;
import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.kongbase.bxnetwork.internal.BxNetworkCache;
import com.jalsaria.network.ApiClient;
import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.support.Interceptors;
import com.base.tools.GsonHelper;

public class WeiniApiClient {

    private static final ApiClient.ApiClientBuilder builder =
            new ApiClient.ApiClientBuilder()
                    .baseUrl(JalsariaWeiniHost.getInstance())
                    .setCache(BxNetworkCache.getInstance())
                    .errorProcessor(new BxErrorHandler())
                    .converter(new GsonConverter(GsonHelper.getGson()))
                    .addInterceptor(new SignInterceptor())
                    .addNetworkInterceptor(new ApiResponseInterceptor())
                    .addNetworkInterceptor(new Interceptors.GzipDecompressor());

    private static ApiClient client;

    /**
     * Creates the client from the static builder on first use and returns that stored instance on
     * every later call.
     */
    public static ApiClient getClient(){
        if(client == null){
            client = builder.build();
        }
        return client;
    }
}
