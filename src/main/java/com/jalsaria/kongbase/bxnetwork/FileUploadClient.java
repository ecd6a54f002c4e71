/*
 * Provides one shared upload client. Unlike the other clients here, it sets a logger and adds no
 * interceptors and no base URL.
 */
package com.jalsaria.kongbase.bxnetwork;

import com.jalsaria.kongbase.bxnetwork.internal.BxErrorHandler;
import com.jalsaria.network.BxHttpClient;
import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.support.Logging;
import com.base.tools.GsonHelper;

/**
 * 用于文件上传的client
 */

public class FileUploadClient {
    private static final BxHttpClient client = new BxHttpClient.Builder()
            .setLog(Logging.logger)
            .setErrorHandler(new BxErrorHandler())
            .setConverter(new GsonConverter(GsonHelper.getGson()))
            .build();

    /**
     * Always returns the same instance.
     */
    public static BxHttpClient getClient() {
        return client;
    }
}
