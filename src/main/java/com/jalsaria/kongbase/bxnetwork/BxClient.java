package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.interceptors.ApiResultInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptors.VerifyInterceptor;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaHost;
import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.network.BxHttpClient;
import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.builtin.Interceptors;
import com.base.tools.GsonHelper;

/**
 * 用于访问各项接口的Http Client
 */

public class BxClient {
    /**
     * Built once when the class loads and shared by all callers. The base URL comes from
     * JalsariaHost. The two network interceptors are registered in this order, the same as in the
     * other Bx clients.
     */
    private static final BxHttpClient client = new BxHttpClient.Builder()
            .setBaseUrl(JalsariaHost.getInstance())
            .setErrorHandler(new BxErrorHandler())
            .setConverter(new GsonConverter(GsonHelper.getGson()))
            .addInterceptor(new VerifyInterceptor())
            .addNetworkInterceptor(new ApiResultInterceptor())
            .addNetworkInterceptor(new Interceptors.GzipResponseInterceptor())
            .build();

    public static BxHttpClient getClient() {
        return client;
    }
}
