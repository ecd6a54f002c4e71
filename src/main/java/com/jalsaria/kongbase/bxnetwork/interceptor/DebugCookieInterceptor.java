/*
 * Adds a Cookie header from the debug_preview shared preferences to each request. When no cookie
 * is saved, the header is still added with an empty value. Nothing is added while the app context
 * is null.
 */
package com.jalsaria.kongbase.bxnetwork.interceptor;

import android.content.Context;

import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.network.support.Interceptors;

import java.io.IOException;

import okhttp3.Request;

public class DebugCookieInterceptor extends Interceptors.BaseInterceptor {
    @Override
    public Request interceptRequest(Request origin) throws IOException {
        Request.Builder builder = origin.newBuilder();
        Context context = AppContextHolder.getInstance().getContext();
        if(context != null) {
            builder.addHeader("Cookie", context.getSharedPreferences("debug_preview", Context.MODE_PRIVATE).getString("debug_preview_cookie", ""));
        }
        return  builder.build();

    }
}
