/*
 * Holds one lazily built ApiClient that the whole app shares. The builder is configured once at
 * class load with host, cache, error handler, Gson converter, interceptors and logging. getClient
 * builds it on the first call and returns that cached instance from then on.
 */
package com.norveno.data.network2;

import com.jalsaria.kongbase.bxnetwork.internal.JalsariaGiftHost;
import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.kongbase.bxnetwork.internal.BxNetworkCache;
import com.jalsaria.kongbase.bxnetwork.interceptor.DebugCookieInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptor.SignInterceptor;
import com.jalsaria.network.ApiClient;
import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.support.Interceptors;
import com.jalsaria.network.support.Logging;
import com.base.tools.GsonHelper;

public class ApiClientHolder {
    /**
     * Stays null until the first getClient call; after that every call returns this same instance.
     */
    static private ApiClient client;

    /**
     * ApiResponseInterceptor is registered here as a network interceptor, added before the gzip
     * decompressor. ApiSubscriber's 401 handling reads the error bodies it produces.
     */
    private static final ApiClient.ApiClientBuilder CLIENT_BUILDER = new ApiClient.ApiClientBuilder()
            .baseUrl(JalsariaGiftHost.getInstance())
            .setCache(BxNetworkCache.getInstance())
            .errorProcessor(new BxErrorHandler())
            .converter(new GsonConverter(GsonHelper.getGson()))
            .addInterceptor(new SignInterceptor())
            .addInterceptor(new DebugCookieInterceptor())
            .addNetworkInterceptor(new ApiResponseInterceptor())
            .setLogging(Logging.logger)
            .addNetworkInterceptor(new Interceptors.GzipDecompressor());

    public static ApiClient getClient() {
        if (client == null) {
            client = CLIENT_BUILDER.build();
        }
        return client;
    }
}
