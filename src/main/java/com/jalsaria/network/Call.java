/*
 * Represents one HTTP request bound to an OkHttpClient, a Converter, a target Type and an
 * ErrorHandler. It runs synchronously with execute, asynchronously with enqueue, or as an RxJava
 * Observable. Call.Builder assembles it on a clone of the client: headers, method and body go into
 * a Request.Builder, query parameters into an HttpUrl.Builder, and makeCall joins the URL into the
 * request. A successful body is parsed by ResponseParser into the target type. A null parse or a
 * thrown error becomes an ErrorInfo with code Integer.MIN_VALUE, and a non-2xx status goes through
 * the ErrorHandler.
 */
package com.jalsaria.network;

import android.text.TextUtils;

import com.jalsaria.network.builtin.ErrorHandlers;
import com.jalsaria.network.builtin.Interceptors;
import com.jalsaria.network.impl.MainThreadExecutor;
import com.jalsaria.network.internal.Callback;
import com.jalsaria.network.api.Converter;
import com.jalsaria.network.internal.ErrorHandler;
import com.jalsaria.network.internal.Interceptor;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class Call<T> implements Cloneable {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType PLAIN = MediaType.parse("text/plain; charset=utf-8");

    public static final MediaType OCTET = MediaType.parse("application/octet-stream; charset=utf-8");

    private OkHttpClient client;

    private Request request;

    private Type type;

    private com.squareup.okhttp.Call call;

    private Converter converter;

    private ErrorHandler errorHandler;

    /**
     * The URL is built here, so query parameters added to the Builder later do not reach this
     * Call. If no method was set, OkHttp's Request.Builder defaults to GET.
     */
    private Call(Builder builder, Type type) {
        builder.builder.url(builder.urlBuilder.build());
        this.client = builder.client;
        this.request = builder.builder.build();
        this.converter = builder.converter;
        this.errorHandler = builder.errorHandler;
        this.type = type;
        // The second constructor has no such check because clone passes on a handler that has
        // already been filled in here.
        if (errorHandler == null) {
            errorHandler = ErrorHandlers.DEFAULT_ERROR_HANDLER;
        }
        // The OkHttp call exists from construction, so cancel and isCanceled can be used before
        // the request runs; OkHttp lets each call run only once.
        call = client.newCall(request);
    }

    private Call(OkHttpClient client, Request request, Converter converter, Type type, ErrorHandler errorHandler) {
        this.client = client;
        this.request = request;
        this.converter = converter;
        this.type = type;
        this.errorHandler = errorHandler;
        call = client.newCall(request);
    }


    public Response<T> execute() {
        Response<T> response;
        try {
            // Blocks the calling thread until the body is read and parsed. A network IOException
            // becomes a failed Response carrying only its message, so I/O errors are not thrown
            // from execute.
            response = new Response<>(call.execute(), converter, type, errorHandler);
        } catch (IOException e) {
            e.printStackTrace();
            response = new Response<>(e.getMessage());
        }
        return response;
    }

    public void enqueue(final Callback<T> callback) {
        // OkHttp calls these methods on its own worker thread. Every outcome is handed to
        // MainThreadExecutor, so no callback method runs on that worker thread.
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                if (callback != null)
                    MainThreadExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Transport failures carry code Integer.MIN_VALUE and the exception's
                            // message, which may be null.
                            callback.error(new ErrorInfo(Integer.MIN_VALUE, e.getMessage()));
                        }
                    });
            }

            @Override
            public void onResponse(final com.squareup.okhttp.Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {
                        try {
                            // string() reads the whole body into memory and closes it before
                            // ResponseParser converts it to type.
                            final T result = ResponseParser.parse(response.body().string(), converter, type);
                            // A null parse result is reported as an error with a fixed message, so
                            // success never receives null.
                            if (result != null)
                                MainThreadExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.success(result);
                                    }
                                });
                            else
                                MainThreadExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.error(new ErrorInfo(Integer.MIN_VALUE, "解析失败"));
                                    }
                                });

                        } catch (final Throwable throwable) {
                            MainThreadExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    callback.error(new ErrorInfo(Integer.MIN_VALUE, throwable.getMessage(), null));
                                }
                            });
                        }
                    } else {
                        MainThreadExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // processError runs inside the posted Runnable, so any reading of
                                // the response by the handler happens on the main thread.
                                callback.error(errorHandler.processError(response));
                            }
                        });
                    }
                } else {
                    // With no callback the body is still closed, which releases the connection.
                    response.body().close();
                }
            }
        });
    }

    public Observable<T> observe() {
        // Each subscription runs execute on a new thread and delivers onNext or onError on the
        // Android main thread.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                Response<T> response = execute();
                if (response.isSuccess())
                    subscriber.onNext(response.getResult());
                else {
                    // Passing ErrorInfo to onError means ErrorInfo is a Throwable.
                    subscriber.onError(response.getError());
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Makes a fresh OkHttp call from the same client and request, so a Call whose request has
        // already run can be run again.
        return new Call<>(client, request, converter, type, errorHandler);
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public static class Builder {

        private OkHttpClient client;
        private Request.Builder builder;
        private HttpUrl.Builder urlBuilder;
        private Converter converter;
        private ErrorHandler errorHandler;

        Builder(OkHttpClient client, String url, Converter converter, ErrorHandler errorHandler) {
            // Works on a clone, so interceptors added through this Builder do not change the
            // BxHttpClient's client.
            this.client = client.clone();
            this.builder = new Request.Builder();
            // HttpUrl.parse returns null for a URL it cannot parse, such as one without an http or
            // https scheme, so newBuilder would throw a NullPointerException here.
            this.urlBuilder = HttpUrl.parse(url).newBuilder();
            this.converter = converter;
            this.errorHandler = errorHandler;
        }

        public <T> Call<T> makeCall(Type type) {
            return new Call<>(this, type);
        }


        public Builder addNetworkInterceptor(Interceptor interceptor) {
            // Inserting at index 0 makes the most recently added interceptor run first, ahead of
            // every interceptor inherited from the client.
            client.networkInterceptors().add(0, Interceptors.generateOkHttpInterceptor(interceptor));
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            client.interceptors().add(0, Interceptors.generateOkHttpInterceptor(interceptor));
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            builder.removeHeader(name);
            return this;
        }

        public Builder cacheControl(CacheControl cacheControl) {
            builder.cacheControl(cacheControl);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Builder addTag(Object tag) {
            this.builder.tag(tag);
            return this;
        }

        /**
         * Name and value are form-encoded by URLEncoder and added as already encoded, so HttpUrl
         * does not encode them a second time; "a b" is sent as "a+b".
         */
        private void addQueryParam(String name, String value) {
            try {
                urlBuilder.addEncodedQueryParameter(URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Builder addQueryParameter(String name, String value) {
            // A null or empty name or value drops the parameter rather than sending it with an
            // empty value.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value))
                return this;
            addQueryParam(name, value);
            return this;
        }

        public Builder addQueryParameter(Map<String, String> parameters) {
            // Entries with a null or empty key or value are skipped one by one, and the rest are
            // still added.
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                if (TextUtils.isEmpty(e.getKey()) || TextUtils.isEmpty(e.getValue()))
                    continue;
                addQueryParam(e.getKey(), e.getValue());
            }
            return this;
        }

        public Builder addQueryParameter(String name, List<String> parameters) {
            if (TextUtils.isEmpty(name))
                return this;
            // index counts only the values that are kept, so ["a", "", "b"] under "ids" gives
            // ids[0]=a and ids[1]=b, and URLEncoder then encodes the brackets.
            for (int i = 0, index = 0, size = parameters.size(); i < size; i++) {
                if (TextUtils.isEmpty(parameters.get(i)))
                    continue;
                addQueryParam(name + "[" + index + "]", parameters.get(i));
                index++;
            }
            return this;
        }

        public Builder addQueryParameter(String name, Map<String, String> parameters) {
            if (TextUtils.isEmpty(name))
                return this;
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                if (TextUtils.isEmpty(e.getKey()) || TextUtils.isEmpty(e.getValue()))
                    continue;
                // The name "filter" with the map {type=1} gives filter[type]=1 before encoding;
                // entries with an empty key or value are skipped.
                addQueryParam(name + "[" + e.getKey() + "]", e.getValue());
            }
            return this;
        }

        public Builder post() {
            // Sends an empty text/plain body, because OkHttp's post needs a non-null body.
            builder.post(RequestBody.create(PLAIN, ""));
            return this;
        }

        public <T> Builder post(T body) {
            // Serializes with this Builder's Converter. A RequestBody argument picks the more
            // specific post(RequestBody) overload, so it is sent as it is rather than serialized.
            String jsonBody = converter.serialize(body);
            builder.post(RequestBody.create(JSON, jsonBody));
            return this;
        }

        public <T> Builder post(Map<String, T> map) {
            String jsonBody = converter.serialize(map);
            builder.post(RequestBody.create(JSON, jsonBody));
            return this;
        }

        public Builder post(RequestBody body) {
            builder.post(body);
            return this;
        }

        public Builder uploadFile(File file, String fileName, Map<String, String> params) {
            // Builds form-data parts: each entry of params becomes a text part, then the file is
            // added under the part name fileName with its own file name and an octet-stream type.
            MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (String key : params.keySet()) {
                    multipartBuilder.addFormDataPart(key, params.get(key));
                }
            }
            multipartBuilder.addFormDataPart(fileName, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            builder.post(multipartBuilder.build());
            return this;
        }

        public Builder method(String method, RequestBody body) {
            // OkHttp's Request.Builder checks whether method allows or requires a body when this
            // is called.
            builder.method(method, body);
            return this;
        }

    }

}
