/*
 * Builds and runs one HTTP request on OkHttp and turns the reply into a typed result.
 * HttpCallBuilder, made by ApiClient.createRequest, collects the client, query parameters, body
 * and interceptors; build(type) fixes the URL and creates the Call. execute2 runs the call on the
 * calling thread and wraps the outcome in ApiResponse2. enqueue runs it in the background and
 * posts precall, success, error or status to the main thread. Both paths parse the body with
 * ResponseParser and map HTTP failures through the ErrorProcessor.
 */
package com.jalsaria.network;

import android.text.TextUtils;

import com.jalsaria.network.impl.Errors;
import com.jalsaria.network.support.Interceptors;
import com.jalsaria.network.impl.MainThreadExecutor;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.network.api.Converter;
import com.jalsaria.network.api.ErrorProcessor;
import com.jalsaria.network.callback.LifecycleCallback;
import com.jalsaria.network.api.NetworkInterceptor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpCall<T> implements Cloneable {

    /**
     * Public body media types; setJsonBody sends JSON_TYPE.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_TYPE = MediaType.parse("text/plain; charset=utf-8");
    public static final MediaType OCTET_TYPE = MediaType.parse("application/octet-stream; charset=utf-8");
    private OkHttpClient client;
    /**
     * OkHttp runs a Call only once, so a second execute2 or enqueue on the same HttpCall throws
     * IllegalStateException; clone() gives a fresh Call for the same request.
     */
    private Call call;
    private Request request;
    private Converter converter;
    private ErrorProcessor errorProcessor;
    private Type responseType;

    private HttpCall(HttpCall.HttpCallBuilder builder, Type responseType) {
        // The URL is fixed only now, so parameters added to the builder after build do not reach
        // this call.
        builder.requestBuilder.url(builder.urlBuilder.build());

        // Building from the per-request builder keeps interceptors added on HttpCallBuilder out of
        // the ApiClient's client.
        this.client = builder.clientBuilder.build();
        this.request = builder.requestBuilder.build();
        this.converter = builder.converter;
        this.errorProcessor = builder.errorProcessor;

        this.responseType = responseType;

        // Calls built without an error processor fall back to Errors.DEFAULT; clone() copies the
        // resulting value.
        if (errorProcessor == null){
            errorProcessor = Errors.DEFAULT;
        }
        call = client.newCall(request);
    }

    /**
     * Takes an already built client and request. Unlike the builder path, it does not default
     * errorProcessor, so it relies on the value passed in.
     */
    private HttpCall(OkHttpClient client, Request request, Converter converter, Type responseType,
                    ErrorProcessor errorProcessor) {

        this.client = client;
        this.request = request;
        this.converter = converter;
        this.responseType = responseType;
        this.errorProcessor = errorProcessor;
        call = client.newCall(request);
    }

    /**
     * Blocks the calling thread. An IOException becomes a failed ApiResponse2 carrying the
     * exception's message, while other runtime exceptions from execute propagate.
     */
    public ApiResponse2<T> execute2() {
        ApiResponse2<T> response = null;
        try {
            response = new ApiResponse2<>(call.execute(), converter, responseType, errorProcessor);
        } catch (IOException e) {
            e.printStackTrace();
            response = new ApiResponse2<>(e.getMessage());
        }
        return response;
    }


    // Callback methods run on the main thread and are skipped once a lifecycle owner is gone
    public void enqueue(final Callback<T> callback) {
        // precall is posted before the network call is queued, and is skipped when there is no
        // callback.
        if (callback != null) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback instanceof LifecycleCallback) {
                        if (((LifecycleCallback) callback).isOwnerAlive()) {
                            callback.precall();
                        }
                    } else {
                        callback.precall();
                    }
                }
            });
        }
        // The request is queued even without a callback; in that case onResponse only closes the
        // body.
        call.enqueue(new okhttp3.Callback() {
            // Each deliver helper repeats the lifecycle check inside the posted Runnable, when it
            // runs on the main thread, so an owner that died while the request was in flight gets
            // nothing.
            private void deliverSuccess(final T o) {
                MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback instanceof LifecycleCallback) {
                            if (((LifecycleCallback) callback).isOwnerAlive()) {
                                callback.success(o);
                            }
                        } else {
                            callback.success(o);
                        }
                    }
                });
            }

            private void deliverError(final ErrorInfo info) {
                MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback instanceof LifecycleCallback) {
                            if (((LifecycleCallback) callback).isOwnerAlive()) {
                                callback.error(info);
                            }
                        } else {
                            callback.error(info);
                        }
                    }
                });
            }

            private void deliverStatus(final ErrorInfo info) {
                MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback instanceof LifecycleCallback) {
                            if (((LifecycleCallback) callback).isOwnerAlive()) {
                                callback.status(info);
                            }
                        } else {
                            callback.status(info);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // I/O failures, including timeouts and a failed connection, are mapped by
                    // processException.
                    deliverError(errorProcessor.processException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {
                        try {
                            // ResponseParser gets the whole body read as a string, which also
                            // closes it. The cast to T is unchecked under erasure, so the
                            // converter must yield the type passed to build.
                            Object o = ResponseParser.parse(response.body().string(), converter, responseType);
                            if (o != null) {
                                deliverSuccess((T) o);
                            } else {
                                // A null parse result, such as from a missing converter or type or
                                // a converter returning null, is reported as an EXCEPTION-coded
                                // error.
                                deliverError(new ErrorInfo(ErrorInfo.EXCEPTION, "解析失败"));
                            }
                        } catch (Throwable ex) {
                            // Any throwable from reading or converting is reported as an error
                            // carrying its message.
                            deliverError(new ErrorInfo(ErrorInfo.EXCEPTION, ex.getMessage(),null));
                        }
                    } else {
                        // A zero error code marks a status message rather than a failure
                        ErrorInfo error = errorProcessor.processError(response);
                        if(error.getCode()!=0){
                            deliverError(error);
                        } else {
                            deliverStatus(error);
                        }
                    }
                } else {
                    // The body was never read, so it is closed here to free the connection.
                    response.body().close();
                }
            }
        });
    }
    


    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Reuses the built client and request untouched, so the copy sends the same URL, body and
        // interceptors.
        HttpCall call = new HttpCall(client, request, converter, responseType, errorProcessor);
        return call;
    }

    /**
     * Collects per-request settings on copies of the ApiClient's client and URL. headers holds the
     * query parameters added so far, so clone() can rebuild the URL.
     */
    public static class HttpCallBuilder implements Cloneable {
        private OkHttpClient.Builder clientBuilder;
        private Request.Builder requestBuilder;
        private HttpUrl.Builder urlBuilder;
        private Converter converter;
        private ErrorProcessor errorProcessor;
        private String baseUrl;
        private Map<String, String> headers;

        HttpCallBuilder(OkHttpClient client, String baseUrl, Converter converter, ErrorProcessor errorProcessor) {
            // newBuilder copies the ApiClient client's settings, so interceptors added here stay
            // with this request.
            this.clientBuilder = client.newBuilder();
            this.requestBuilder = new Request.Builder();
            // baseUrl must be an absolute http or https URL: otherwise HttpUrl.parse returns null
            // and newBuilder throws NullPointerException.
            this.urlBuilder = HttpUrl.parse(baseUrl).newBuilder();
            this.converter = converter;
            this.errorProcessor = errorProcessor;
            this.baseUrl = baseUrl;
            this.headers = new HashMap<>();
        }

        HttpCallBuilder(){

        }

        @Override
        public Object clone() {
            // The copy shares clientBuilder and requestBuilder with this builder, so interceptors
            // or bodies set on either show up in both; only the URL is rebuilt, from baseUrl and
            // the recorded parameters. The copy's own baseUrl and headers stay unset, so
            // parameters added to it are not recorded.
            HttpCallBuilder builder = new HttpCallBuilder();
            builder.clientBuilder = clientBuilder;
            builder.requestBuilder = requestBuilder;
            builder.urlBuilder = HttpUrl.parse(baseUrl).newBuilder();
            // Replay follows HashMap order, and a key added twice replays only its last value.
            // Example: page=1 then page=2 leaves both in this URL but only page=2 in the copy.
            if (headers!=null&&!headers.isEmpty()){
                builder.addParams(headers);
            }
            builder.converter = converter;
            builder.errorProcessor = errorProcessor;
            return builder;
        }

        /**
         * Each build makes a new client, request and Call from the builder's current state, so one
         * builder can yield several calls.
         */
        public <T> HttpCall<T> build(Type type) {
            return new HttpCall<T>(this, type);
        }

        public HttpCall.HttpCallBuilder addInterceptor(NetworkInterceptor interceptor) {
            // Inserted at index 0, so the interceptor added last runs first, ahead of those from
            // ApiClient.
            clientBuilder.interceptors().add(0, Interceptors.createInterceptor(interceptor));

            return this;
        }

        public HttpCall.HttpCallBuilder addNetworkInterceptor(NetworkInterceptor interceptor) {
            clientBuilder.networkInterceptors().add(0, Interceptors.createInterceptor(interceptor));

            return this;
        }

        public HttpCall.HttpCallBuilder clearBody() {
            // Switches back to GET with no body, dropping any body set before.
            requestBuilder.get();
            return this;
        }

        /**
         * Key and value are form-encoded by URLEncoder and added as already encoded, so "a b"
         * becomes "a+b" and "&" becomes "%26". The pair is recorded for clone() first; an encoding
         * failure is printed and the parameter left out of the URL.
         */
        private void addQueryParam(String key, String value) {
            if (headers != null){
                headers.put(key,value);
            }
            try {
                urlBuilder.addEncodedQueryParameter(URLEncoder.encode(key, "UTF-8"), URLEncoder
                        .encode(value, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public HttpCall.HttpCallBuilder addParam(String key, String value) {
            // A null or empty key or value is skipped, so addParam("q", "") adds nothing.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                addQueryParam(key, value);
            }

            return this;
        }


        public HttpCall.HttpCallBuilder addParams(Map<String, String> params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    addQueryParam(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public <T> HttpCall.HttpCallBuilder setJsonBody(Map<String, T> map) {
            // Needs a converter, which ApiClient.build supplies as Gson when none is set. The POST
            // replaces any body set earlier.
            String strObject = converter.serialize(map);
            requestBuilder.post(RequestBody.create(JSON_TYPE, strObject));
            return this;
        }

        public HttpCall.HttpCallBuilder setBody(RequestBody body) {
            requestBuilder.post(body);
            return this;
        }

        /**
         * Builds a multipart/form-data POST. Each params entry becomes a text part, then the file
         * is sent under param with its own name as filename and an octet-stream type. A null
         * params map sends only the file.
         */
        public HttpCall.HttpCallBuilder addFile(File file, String param, Map<String, String> params) {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (String key : params.keySet()) {
                    bodyBuilder.addFormDataPart(key, params.get(key));
                }
            }

            bodyBuilder.addFormDataPart(param, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            requestBuilder.post(bodyBuilder.build());
            return this;
        }
    }

}
