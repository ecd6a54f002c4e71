/*
 * Two-step interceptor for the okhttp 2 stack, adapted into an OkHttp chain interceptor by builtin
 * Interceptors.generateOkHttpInterceptor. Its request hook runs before sending, its response hook
 * after the response arrives.
 */
package com.jalsaria.network.internal;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * The okhttp 2 stack's interceptor: rewrites a request before it is sent and its response after
 * it arrives.
 */
public interface Interceptor {
    Request interceptRequest(Request request) throws IOException;

    Response interceptResponse(Response response) throws IOException;
}
