/*
 * Holds one ApiClient, built when the class loads, for gift requests that go through
 * NoCacheInterceptor. It uses JalsariaGiftHost, the shared BxNetworkCache, BxErrorHandler and a
 * Gson converter.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import com.jalsaria.kongbase.bxnetwork.interceptor.ApiResponseInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptor.DebugCookieInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptor.NoCacheInterceptor;
import com.jalsaria.network.ApiClient;
import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.support.Interceptors;
import com.base.tools.GsonHelper;

/**
 * @brief http client for no-cache network requests
 */
public class BxGiftNoCacheClient {
    private static final ApiClient client = new ApiClient.ApiClientBuilder()
            .baseUrl(JalsariaGiftHost.getInstance())
            .setCache(BxNetworkCache.getInstance())
            .errorProcessor(new BxErrorHandler())
            .converter(new GsonConverter(GsonHelper.getGson()))
            .addInterceptor(new NoCacheInterceptor())
            .addInterceptor(new DebugCookieInterceptor())
            .addNetworkInterceptor(new ApiResponseInterceptor())
            .addNetworkInterceptor(new Interceptors.GzipDecompressor())
            .build();


    public static ApiClient getClient() {
        return client;
    }
}
