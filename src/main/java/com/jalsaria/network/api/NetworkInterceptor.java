/*
 * Request and response rewriting hook for the okhttp3 stack; createInterceptor adapts it into an
 * OkHttp interceptor.
 */
package com.jalsaria.network.api;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Rewrites a request before it is sent and its response after it arrives.
 */
public interface NetworkInterceptor {
    Request interceptRequest(Request request) throws IOException;

    Response interceptResponse(Response response) throws IOException;
}
