/*
 * Holds one BxHttpClient, built when the class is initialized, for requests that carry their whole
 * address. No base URL is configured.
 */
package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.interceptors.ApiResultInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptors.VerifyInterceptor;
import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.network.BxHttpClient;
import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.builtin.Interceptors;
import com.base.tools.GsonHelper;

public class BxFullUrlClient {
    /**
     * The same setup as BxClient except that no base URL is set; error handler, converter
     * and interceptors match it.
     */
    private static final BxHttpClient client = new BxHttpClient.Builder()
            .setErrorHandler(new BxErrorHandler())
            .setConverter(new GsonConverter(GsonHelper.getGson()))
            .addInterceptor(new VerifyInterceptor())
            .addNetworkInterceptor(new ApiResultInterceptor())
            .addNetworkInterceptor(new Interceptors.GzipResponseInterceptor())
            .build();

    /**
     * Returns the same static instance on every call, so all callers share its configuration and
     * interceptors.
     */
    public static BxHttpClient getClient() {
        return client;
    }
}
