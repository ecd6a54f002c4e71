/*
 * Holds an OkHttpClient together with a base URL, a Converter and an ErrorHandler, and turns a
 * relative path into a Call.Builder bound to them. Builder starts from
 * ClientHolder.getCloneInstance() or from a supplied client. It applies logging, cache and
 * interceptors to that client, and build fills in defaults. The built instance keeps a clone of
 * the Builder's client. newBuilder copies an existing instance into a Builder so a variant can be
 * made from it.
 */
package com.jalsaria.network;

import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.builtin.Interceptors;
import com.jalsaria.network.api.BaseUrlProvider;
import com.jalsaria.network.api.Converter;
import com.jalsaria.network.api.Logger;
import com.jalsaria.network.internal.ErrorHandler;
import com.jalsaria.network.internal.Interceptor;
import com.google.gson.Gson;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;

public class BxHttpClient {

    private ApiUrl bxUrl;

    private OkHttpClient client;

    private Converter converter;

    private Interceptors.LogInterceptor logInterceptor;

    private ErrorHandler errorHandler;

    private BxHttpClient(Builder builder) {
        this.client = builder.client.clone();
        this.bxUrl = builder.bxUrl;
        this.converter = builder.converter;
        this.errorHandler = builder.errorHandler;
        this.logInterceptor = builder.logInterceptor;
    }

    /**
     * 为共享的 OkHttpClient 添加拦截器
     */
    public static void addCommonInterceptor(Interceptor interceptor) {
        // The wrapped interceptor is appended, so it runs after the interceptors already on the
        // shared client.
        ClientHolder.getInstance().interceptors().add(Interceptors.generateOkHttpInterceptor(interceptor));
    }

    /**
     * 为共享的 OkHttpClient 添加网络拦截器
     */
    public static void addCommonNetworkInterceptor(Interceptor interceptor) {
        ClientHolder.getInstance().networkInterceptors().add(Interceptors.generateOkHttpInterceptor(interceptor));
    }

    public Call.Builder url(String path) {
        // Resolves path against the base URL through ApiUrl.getUrl. bxUrl is never null here
        // because build supplies a default. Call.Builder clones the client again.
        return new Call.Builder(client, bxUrl.getUrl(path), converter, errorHandler);
    }

    public void cancel(Object tag) {
        // Cancels this client's calls whose request carries tag, the value set through
        // Call.Builder.addTag.
        client.cancel(tag);
    }

    public BaseUrlProvider baseUrl() {
        return bxUrl.getBaseUrl();
    }

    public OkHttpClient client() {
        return client;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {

        private OkHttpClient client;
        private ApiUrl bxUrl;
        private Converter converter;
        private Interceptors.LogInterceptor logInterceptor;
        private ErrorHandler errorHandler;

        public Builder() {
            // The constructor taking a client keeps that instance as given, so setLog, setCache
            // and the interceptor methods then modify the caller's own client.
            this.client = ClientHolder.getCloneInstance();
        }

        public Builder(OkHttpClient client) {
            this.client = client;
        }

        Builder(BxHttpClient bxHttpClient) {
            // Works on a clone of the source client; the URL, converter, error handler and log
            // interceptor are shared references.
            client = bxHttpClient.client.clone();
            this.bxUrl = bxHttpClient.bxUrl;
            this.converter = bxHttpClient.converter;
            this.errorHandler = bxHttpClient.errorHandler;
            this.logInterceptor = bxHttpClient.logInterceptor;
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.bxUrl = new ApiUrl(baseUrl);
            return this;
        }

        public Builder setBaseUrl(BaseUrlProvider baseUrl) {
            this.bxUrl = new ApiUrl(baseUrl);
            return this;
        }

        public Builder setBaseUrl(ApiUrl bxUrl) {
            this.bxUrl = bxUrl;
            return this;
        }

        public Builder setLog(Logger log) {
            // Removes the previous LogInterceptor, which finds nothing on the first call, and
            // inserts the new one at index 0. Repeated calls therefore keep a single logger, and
            // it runs before every other application interceptor.
            List<com.squareup.okhttp.Interceptor> originInterceptors = client.interceptors();
            originInterceptors.remove(logInterceptor);
            logInterceptor = new Interceptors.LogInterceptor(log);
            originInterceptors.add(0, logInterceptor);
            return this;
        }

        public Builder setCache(Cache cache) {
            // Changes the client held by this Builder directly rather than a copy.
            client.setCache(cache);
            return this;
        }

        public Builder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setErrorHandler(ErrorHandler errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            client.interceptors().add(Interceptors.generateOkHttpInterceptor(interceptor));
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            client.networkInterceptors().add(Interceptors.generateOkHttpInterceptor(interceptor));
            return this;
        }

        public BxHttpClient build() {
            // Defaults are a GsonConverter and a default ApiUrl. errorHandler may stay null, and
            // Call substitutes ErrorHandlers.DEFAULT_ERROR_HANDLER.
            if (converter == null) {
                converter = new GsonConverter(new Gson());
            }
            if (bxUrl == null) {
                bxUrl = new ApiUrl();
            }
            return new BxHttpClient(this);
        }

    }

}
