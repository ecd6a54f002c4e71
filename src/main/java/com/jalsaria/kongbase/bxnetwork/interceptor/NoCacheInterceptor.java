/*
 * Signs like SignInterceptor, then adds Cache-Control: no-cache through the addHeaders hook.
 */
package com.jalsaria.kongbase.bxnetwork.interceptor;

import okhttp3.Request;

public class NoCacheInterceptor extends SignInterceptor {
    @Override
    protected Request addHeaders(Request.Builder builder) {
        builder.addHeader("Cache-Control", "no-cache");
        return builder.build();
    }
}
