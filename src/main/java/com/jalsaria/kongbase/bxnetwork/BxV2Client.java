package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.interceptors.ApiResultInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptors.VerifyInterceptor;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaV2Host;
import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.kongbase.bxnetwork.internal.BxNetworkCache;
import com.jalsaria.network.BxHttpClient;
import com.jalsaria.network.builtin.GsonConverter;
import com.jalsaria.network.builtin.Interceptors;
import com.base.tools.GsonProvider;

/**
 * V2接口的client
 */
public class BxV2Client {
    /**
     * Matches BxClient except for the base URL, taken from JalsariaV2Host. It also shares the
     * BxNetworkCache instance and the interceptor order.
     */
    private static final BxHttpClient client = new BxHttpClient.Builder()
            .setBaseUrl(JalsariaV2Host.getInstance())
            .setCache(BxNetworkCache.getInstance())
            .setErrorHandler(new BxErrorHandler())
            .setConverter(new GsonConverter(GsonProvider.getInstance()))
            .addInterceptor(new VerifyInterceptor())
            .addNetworkInterceptor(new ApiResultInterceptor())
            .addNetworkInterceptor(new Interceptors.GzipResponseInterceptor())
            .build();

    public static BxHttpClient getClient() {
        return client;
    }
}
