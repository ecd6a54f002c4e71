/*
 * Signs each outgoing request and, in the nested class, gzips request bodies. interceptRequest
 * captures a POST body in memory so the same bytes are both hashed and sent. It hashes the device
 * id, user token, path with query and those bytes, and adds the hash with the identity headers.
 * config must run first: the device id, key and version are static fields read on every request
 * and stay null until it is called.
 */
package com.jalsaria.kongbase.bxnetwork.interceptors;

import android.text.TextUtils;

import com.jalsaria.apisecret.ApiSecretManager;
import com.jalsaria.kongbase.bxnetwork.BxClientConfig;
import com.jalsaria.kongbase.bxnetwork.NetworkUtils;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.network.builtin.Interceptors;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class VerifyInterceptor extends Interceptors.DefaultInterceptor {
    /**
     * Shared by all instances and set only through config.
     */
    private static String API_KEY = null;
    private static String APP_VERSION = null;
    private static String UDID = null;

    public static final String KEY_UDID = "udid";
    public static final String KEY_APP_KEY = "BAPI-APP-KEY";
    public static final String KEY_USERTOKEN = "BAPI-USER-TOKEN";

    public static final String KEY_VERSION = "APP-VERSION";
    public static final String KEY_UA = "User-Agent";

    public static void config(String key, String version, String udid) {
        API_KEY = key;
        APP_VERSION = version;
        UDID = udid;
    }

    public static String getApiKey() {
        return API_KEY;
    }

    public static String getAppVersion() {
        return APP_VERSION;
    }

    public static String getUDID() {
        return UDID;
    }

    /**
     * The nonce sent in BAPI-NONCE and passed to the encoder is the same value as the device id.
     */
    private static String getNonce() {
        return UDID;
    }

    @Override
    public Request interceptRequest(Request request) throws IOException {
        final String nonce = getNonce();
        URL url = request.url();
        // Only the path and query are hashed; a URL ending in /v1/items?page=2 gives
        // "/v1/items?page=2", and one with no query gives "/v1/items".
        String requestUriWithoutDomain = url.getPath();
        if (!TextUtils.isEmpty(url.getQuery())) {
            requestUriWithoutDomain = requestUriWithoutDomain + "?" + url.getQuery();
        }

        Request.Builder requestBuilder = request.newBuilder();
        RequestBody body = request.body();

        // Stays empty for non-POST methods or a missing body, so then only the id, token and path
        // are hashed.
        byte[] rawPostData = new byte[0];
        if ("POST".equals(request.method()) && body != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BufferedSink sink = Okio.buffer(Okio.sink(out));
            // The body is written into memory and replaced below by one built from the captured
            // bytes, so what is sent matches what is hashed, with Content-Length set to their
            // exact count.
            body.writeTo(sink);

            sink.close();
            out.close();
            rawPostData = out.toByteArray();

            requestBuilder.header("Content-Length", Long.toString(rawPostData.length))
                            .post(RequestBody.create(body.contentType(), rawPostData));
        }

        // A missing token is hashed and sent as an empty string, so requests without a session are
        // still signed.
        String token = UserSession.getInstance().getToken();
        if (token == null) {
            token = "";
        }

        // getBytes uses the platform default charset; the captured body bytes are appended after
        // this prefix.
        byte[] xxoo = (UDID + token + requestUriWithoutDomain).getBytes();
        byte[] postDataByte = NetworkUtils.concatAll(xxoo, rawPostData);

        final String hashValue = ApiSecretManager.bxEncode(postDataByte, nonce);
        requestBuilder.header(KEY_USERTOKEN, token)
                .header(KEY_UDID, UDID)
                .header(KEY_VERSION, APP_VERSION)
                .header(KEY_APP_KEY, API_KEY)
                .header("BAPI-NONCE", nonce)
                .header("BAPI-HASH", hashValue).header(KEY_UA, BxClientConfig.USER_AGENT);
        return requestBuilder.build();
    }

    /**
     * Compresses a request body while it is streamed; requests with no body, or that already
     * declare a Content-Encoding, pass through unchanged.
     */
    public static final class GzipRequestInterceptor extends Interceptors.DefaultInterceptor {
        @Override
        public com.squareup.okhttp.Request interceptRequest(com.squareup.okhttp.Request original) {
            if (original.body() == null || original.header("Content-Encoding") != null) {
                return original;
            }
            RequestBody body = gzip(original.body());
            com.squareup.okhttp.Request compressedRequest = original.newBuilder()
                    .method(original.method(), body)
                    .build();
            return compressedRequest;
        }

        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // -1 tells OkHttp the length is unknown, since it is known only after
                    // compressing.
                    return -1; // We don't know the compressed length in advance!
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));

                    body.writeTo(gzipSink);
                    // Closing the gzip sink writes the remaining compressed data and the gzip
                    // trailer.
                    gzipSink.close();
                }
            };
        }
    }

}
