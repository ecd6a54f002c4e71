/*
 * Exposes one shared BxHttpClient for the gift endpoints. It is created once at class
 * initialization, and getClient is the only way to reach it.
 */
package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.interceptors.ApiResultInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptors.VerifyInterceptor;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaGiftHost;
import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.network.BxHttpClient;
import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.builtin.Interceptors;
import com.base.tools.GsonHelper;

/**
 * 用于访问礼物接口专用的Http Client
 */
public class BxGiftClient {
    /**
     * Matches BxClient except for the base URL, which comes from JalsariaGiftHost.
     */
    private static final BxHttpClient client = new BxHttpClient.Builder()
            .setBaseUrl(JalsariaGiftHost.getInstance())
            .setErrorHandler(new BxErrorHandler())
            .setConverter(new GsonConverter(GsonHelper.getGson()))
            .addInterceptor(new VerifyInterceptor())
            .addNetworkInterceptor(new ApiResultInterceptor())
            .addNetworkInterceptor(new Interceptors.GzipResponseInterceptor())
            .build();

    /**
     * Each call returns the identical instance. Its interceptors are fixed at construction and
     * cannot be changed through this class.
     */
    public static BxHttpClient getClient() {
        return client;
    }
}
