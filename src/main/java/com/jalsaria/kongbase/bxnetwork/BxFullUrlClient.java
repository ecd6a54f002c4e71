package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.interceptors.ApiResultInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptors.VerifyInterceptor;
import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.kongbase.bxnetwork.internal.BxNetworkCache;
import com.jalsaria.network.BxHttpClient;
import com.jalsaria.network.builtin.GsonConverter;
import com.jalsaria.network.builtin.Interceptors;
import com.base.tools.GsonProvider;

public class BxFullUrlClient {
    /**
     * The same setup as BxClient except that no base URL is set; cache, error handler, converter
     * and interceptors match it.
     */
    private static final BxHttpClient client = new BxHttpClient.Builder()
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
