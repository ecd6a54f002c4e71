/*
 * Signs outgoing requests. configure must first store the app key, version and udid. Each request
 * then carries these, the session token, ClientConfig's User-Agent and a hash over udid, token,
 * path with query, and the POST body. Subclasses add headers through addHeaders. A nested
 * interceptor gzips request bodies that are not already encoded.
 */
package com.jalsaria.kongbase.bxnetwork.interceptor;

import android.text.TextUtils;

import com.jalsaria.apisecret.ApiSecretManager;
import com.jalsaria.kongbase.bxnetwork.ClientConfig;
import com.jalsaria.kongbase.bxnetwork.RequestUtils;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.network.support.Interceptors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class SignInterceptor extends Interceptors.BaseInterceptor {

    private static String appKey;
    private static String appVersion;
    private static String udid;

    /**
     * Static and shared by every client; it must run before any request is signed, since the
     * headers take these values.
     */
    public static void configure(String appKey, String appVersion, String udid) {
        SignInterceptor.appKey = appKey;
        SignInterceptor.appVersion = appVersion;
        SignInterceptor.udid = udid;
    }

    public static String getAppKey(){
        return appKey;
    }

    public static String getAppVersion(){
        return appVersion;
    }

    public static String getUdid(){
        return udid;
    }

    private static String getUdidInternal(){
        return udid;
    }

    @Override
    public Request interceptRequest(Request origin) throws IOException {
        String nonce = getUdidInternal();
        URL uri = origin.url().url();
        String path = uri.getPath();
        // The query is kept in the signed path, and a bare trailing ? is kept too: a URL ending
        // /a? signs /a?, while one ending /a signs /a.
        if(!TextUtils.isEmpty(uri.getQuery())){
            path += "?" + uri.getQuery();
        } else if(origin.url().toString().endsWith("?")){
            path += "?";
        }
        Request.Builder builder = origin.newBuilder();
        RequestBody requestBody = origin.body();
        int length = 0;
        byte[] postContent = new byte[length];
        // Only a POST body is read. It is replaced by an in-memory copy with an explicit
        // Content-Length, so it can be hashed and still sent. Other methods hash an empty body.
        if ("POST".equals(origin.method()) && requestBody != null) {
            // buffer the body so it can be signed and sent again
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedSink sink = Okio.buffer(Okio.sink(baos));
            requestBody.writeTo(sink);
            sink.close();
            baos.close();
            postContent = baos.toByteArray();
            length = postContent.length;
            builder.header("Content-Length", Long.toString(length))
                    .post(RequestBody.create(requestBody.contentType(), postContent));
        }
        // A missing token is sent and hashed as an empty string.
        String token = UserSession.getInstance().getToken();
        if(token == null){
            token = "";
        }
        // hash over udid + token + path followed by the body bytes
        String hash = ApiSecretManager.bxEncode(RequestUtils.concat((getUdidInternal() + token + path).getBytes(), postContent), nonce);
        // Writes the hash inputs as headers (the nonce equals udid), and header() replaces any
        // values the caller had set.
        builder.header("BAPI-USER-TOKEN", token)
                .header("udid", getUdidInternal())
                .header("APP-VERSION", appVersion)
                .header("BAPI-APP-KEY", appKey)
                .header("BAPI-NONCE", nonce)
                .header("BAPI-HASH", hash)
                .header("User-Agent", ClientConfig.userAgent);

        // Skipped when the URL has no authority or targets one fixed authority.
        if(!TextUtils.isEmpty(uri.getAuthority()) && !uri.getAuthority().equals("api2.market.example")) {
            builder.header("Lkk-Dev-Name", ClientConfig.environment);
        }
        return addHeaders(builder);
    }

    /**
     * Called last, with every signing header already set; the default only builds.
     */
    protected Request addHeaders(Request.Builder builder){
        return builder.build();
    }

    public static final class GzipRequestInterceptor extends Interceptors.BaseInterceptor {
        @Override public Request interceptRequest(Request origin) {
            // A request with no body, or with Content-Encoding already set, passes through
            // unchanged.
            if (origin.body() == null || origin.header("Content-Encoding") != null) {
                return origin;
            }

            RequestBody gzippedBody = gzipBody(origin.body());
            Request compressedRequest = origin.newBuilder()
                    .method(origin.method(), gzippedBody)
                    .build();
            return compressedRequest;
        }

        private RequestBody gzipBody(final RequestBody body){
            return new RequestBody(){

                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // -1 marks the length as unknown, since the gzipped size is known only after
                    // writing.
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // Closing the gzip sink flushes the compressed data and writes the gzip
                    // trailer.
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    gzipSink.close();
                }
            };
        }
    }
}
