/*
 * Helpers for the okhttp 2 client: an adapter from the project's two-step Interceptor to OkHttp's
 * chain interceptor, a pass-through base, a gzip unpacker built on that base, and a logger. Each
 * OkHttp interceptor passes its request down the chain with proceed and returns the response it
 * gets back, so a rewritten request is what the rest of the chain sees.
 */
package com.jalsaria.network.builtin;

import com.jalsaria.network.api.Logger;
import com.jalsaria.network.internal.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.GzipSource;
import okio.Okio;

/**
 * Interceptors of the okhttp 2 stack (BxHttpClient, Call).
 */
public class Interceptors {

    /**
     * Wraps an Interceptor as an OkHttp one: the request goes through interceptRequest, the
     * response that comes back through interceptResponse.
     */
    public static com.squareup.okhttp.Interceptor generateOkHttpInterceptor(final Interceptor interceptor) {
        return new com.squareup.okhttp.Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Order matters: the request is rewritten before proceed sends it on, and the
                // response only after the rest of the chain returns it. An exception from either
                // step or from proceed propagates to the caller.
                return interceptor.interceptResponse(chain.proceed(interceptor.interceptRequest(chain.request())));
            }
        };
    }

    /**
     * Leaves both request and response unchanged; subclasses override the side they rewrite.
     */
    public static class DefaultInterceptor implements Interceptor {
        @Override
        public Request interceptRequest(Request request) throws IOException {
            return request;
        }

        @Override
        public Response interceptResponse(Response response) throws IOException {
            return response;
        }
    }

    /**
     * Unpacks a gzip-encoded response body, so the interceptors after it read plain text.
     */
    public static class GzipResponseInterceptor extends DefaultInterceptor {
        @Override
        public Response interceptResponse(Response response) throws IOException {
            // A missing header gives null, which equalsIgnoreCase treats as not gzip, so the
            // response passes through unchanged.
            if (!"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                return response;
            }
            ResponseBody body = response.body();
            // Both headers are dropped because the body is no longer gzip and its length will
            // differ. The -1 marks the new length as unknown, and the body is unpacked lazily as
            // it is read.
            return response.newBuilder().removeHeader("Content-Encoding").removeHeader("Content-Length")
                    .body(ResponseBody.create(body.contentType(), -1L, Okio.buffer(new GzipSource(body.source()))))
                    .build();
        }
    }

    /**
     * Logs each request's method and URL and each response's code.
     */
    public static class LogInterceptor implements com.squareup.okhttp.Interceptor {
        private final Logger logger;

        public LogInterceptor(Logger logger) {
            this.logger = logger;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            logger.log("--> " + request.method() + " " + request.urlString());
            // If proceed throws, only the request line has been logged.
            Response response = chain.proceed(request);
            logger.log("<-- " + response.code() + " " + request.urlString());
            return response;
        }
    }
}
