/*
 * Holds the single client used for the V2 endpoints. It is built once at class initialization and
 * handed out unchanged by getClient.
 */
package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.interceptors.ApiResultInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptors.VerifyInterceptor;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaV2Host;
import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.network.BxHttpClient;
import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.builtin.Interceptors;
import com.base.tools.GsonHelper;

/**
 * V2接口的client
 */
public class BxV2Client {
    /**
     * Matches BxClient except for the base URL, taken from JalsariaV2Host. It also shares the
     * interceptor order.
     */
    private static final BxHttpClient client = new BxHttpClient.Builder()
            .setBaseUrl(JalsariaV2Host.getInstance())
            .setErrorHandler(new BxErrorHandler())
            .setConverter(new GsonConverter(GsonHelper.getGson()))
            .addInterceptor(new VerifyInterceptor())
            .addNetworkInterceptor(new ApiResultInterceptor())
            .addNetworkInterceptor(new Interceptors.GzipResponseInterceptor())
            .build();

    /**
     * Returns the shared static instance, with no per-call setup.
     */
    public static BxHttpClient getClient() {
        return client;
    }
}
