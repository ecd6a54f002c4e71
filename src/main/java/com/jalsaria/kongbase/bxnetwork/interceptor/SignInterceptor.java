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
        URL uri = origin.a().a();
        String path = uri.getPath();
        if(!TextUtils.isEmpty(uri.getQuery())){
            path += "?" + uri.getQuery();
        } else if(origin.a().toString().endsWith("?")){
            path += "?";
        }
        Request.Builder builder = origin.e();
        RequestBody requestBody = origin.d();
        int length = 0;
        byte[] postContent = new byte[length];
        if ("POST".equals(origin.b()) && requestBody != null) {
            // buffer the body so it can be signed and sent again
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedSink sink = Okio.a(Okio.a(baos));
            requestBody.a(sink);
            sink.close();
            baos.close();
            postContent = baos.toByteArray();
            length = postContent.length;
            builder.a("Content-Length", Long.toString(length))
                    .a(RequestBody.a(requestBody.a(), postContent));
        }
        String token = UserSession.getInstance().getToken();
        if(token == null){
            token = "";
        }
        // hash over udid + token + path followed by the body bytes
        String hash = ApiSecretManager.bxEncode(RequestUtils.concat((getUdidInternal() + token + path).getBytes(), postContent), nonce);
        builder.a("BAPI-USER-TOKEN", token)
                .a("udid", getUdidInternal())
                .a("APP-VERSION", appVersion)
                .a("BAPI-APP-KEY", appKey)
                .a("BAPI-NONCE", nonce)
                .a("BAPI-HASH", hash)
                .a("User-Agent", ClientConfig.userAgent);

        if(!TextUtils.isEmpty(uri.getAuthority()) && !uri.getAuthority().equals("api2.app.example")) {
            builder.a("Lkk-Dev-Name", ClientConfig.environment);
        }
        return addHeaders(builder);
    }

    protected Request addHeaders(Request.Builder builder){
        return builder.b();
    }

    public static final class GzipRequestInterceptor extends Interceptors.BaseInterceptor {
        @Override public Request interceptRequest(Request origin) {
            if (origin.d() == null || origin.a("Content-Encoding") != null) {
                return origin;
            }

            RequestBody gzippedBody = gzipBody(origin.d());
            Request compressedRequest = origin.e()
                    .a(origin.b(), gzippedBody)
                    .b();
            return compressedRequest;
        }

        private RequestBody gzipBody(final RequestBody body){
            return new RequestBody(){

                @Override
                public MediaType a() {
                    return body.a();
                }

                @Override
                public long b() {
                    return -1;
                }

                @Override
                public void a(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.a(new GzipSink(sink));
                    body.a(gzipSink);
                    gzipSink.close();
                }
            };
        }
    }
}
