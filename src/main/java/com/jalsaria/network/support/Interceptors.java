/*
 * okhttp3 versions of the built-in helpers: an adapter from NetworkInterceptor to OkHttp's chain
 * interceptor, a pass-through base, a gzip unpacker and a logger writing to a Logger. The adapter
 * rewrites the request before proceed sends it down the chain, and rewrites the response after the
 * chain returns it.
 */
package com.jalsaria.network.support;

import com.jalsaria.network.api.Logger;
import com.jalsaria.network.api.NetworkInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

public class Interceptors {

    /**
     * Wraps a NetworkInterceptor as an OkHttp interceptor: the request goes through
     * interceptRequest, the response that comes back through interceptResponse.
     */
    public static Interceptor createInterceptor(final NetworkInterceptor interceptor) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // An IOException from either hook or from proceed propagates to OkHttp and fails
                // the call.
                return interceptor.interceptResponse(chain.proceed(interceptor.interceptRequest(chain.request())));
            }
        };
    }

    /**
     * Leaves both request and response unchanged; subclasses override the side they rewrite.
     */
    public static class BaseInterceptor implements NetworkInterceptor {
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
    public static class GzipDecompressor extends BaseInterceptor {
        @Override
        public Response interceptResponse(Response response) throws IOException {
            // A missing header compares as not gzip; a response without a body is also passed
            // through, since there is nothing to unpack.
            if (!"gzip".equalsIgnoreCase(response.header("Content-Encoding")) || response.body() == null) {
                return response;
            }
            ResponseBody body = response.body();
            // The headers are removed because the body is no longer compressed and its length
            // changes. The -1 marks the length as unknown, and decompression happens as the body
            // is read.
            return response.newBuilder().removeHeader("Content-Encoding").removeHeader("Content-Length")
                    .body(ResponseBody.create(body.contentType(), -1L, Okio.buffer(new GzipSource(body.source()))))
                    .build();
        }
    }

    /**
     * Logs each request's method and URL and each response's code.
     */
    public static class LoggingInterceptor implements Interceptor {
        private final Logger logger;

        public LoggingInterceptor(Logger logger) {
            this.logger = logger;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The HttpUrl's string form is the full URL, query included.
            logger.log("--> " + request.method() + " " + request.url());
            // If proceed throws, only the request line has been logged.
            Response response = chain.proceed(request);
            logger.log("<-- " + response.code() + " " + request.url());
            return response;
        }
    }
}
