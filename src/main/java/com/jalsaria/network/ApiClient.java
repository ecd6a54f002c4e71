/*
 * Holds one OkHttp client plus the URL base, converter and error processor shared by every request
 * made from it. ApiClientBuilder starts from a copy of ClientHolder's shared client and collects
 * interceptors, cache, logging and parsing settings, and build fills in defaults. createRequest
 * then hands these to a new HttpCallBuilder for each request.
 */
package com.jalsaria.network;

import com.jalsaria.network.support.GsonConverter;
import com.jalsaria.network.support.Interceptors;
import com.jalsaria.network.api.Converter;
import com.jalsaria.network.api.ErrorProcessor;
import com.jalsaria.network.api.Logger;
import com.jalsaria.network.api.NetworkInterceptor;

import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class ApiClient {
    private OkHttpClient okHttpClient;
    private ApiUrl urlBuilder;
    private Converter converter;
    private ErrorProcessor errorProcessor;
    private Interceptors.LoggingInterceptor adapter;


    private ApiClient(ApiClientBuilder builder) {
        this.okHttpClient = builder.clientBuilder.build();
        this.urlBuilder = builder.url;
        this.converter = builder.converter;
        this.errorProcessor = builder.errorProcessor;
        this.adapter = builder.adapter;
    }


    public HttpCall.HttpCallBuilder createRequest(String url){
        // ApiUrl.getUrl joins the path to the base, and the result must parse as an absolute URL
        // in HttpCallBuilder.
        return new HttpCall.HttpCallBuilder(okHttpClient, urlBuilder.getUrl(url), converter, errorProcessor);
    }

    public OkHttpClient getHttpClient(){
        return okHttpClient;
    }

    public static class ApiClientBuilder {
        private ApiUrl url;
        /**
         * Each ApiClientBuilder gets its own builder, so clients start from ClientHolder's
         * settings but do not share each other's interceptors or cache.
         */
        private OkHttpClient.Builder clientBuilder = ClientHolder.getClientBuilder();
        private Converter converter;
        private ErrorProcessor errorProcessor;
        private Interceptors.LoggingInterceptor adapter;

        public ApiClientBuilder() {
        }

        public ApiClientBuilder baseUrl(String baseUrl) {
            url = new ApiUrl(baseUrl);

            return this;
        }

        public ApiClientBuilder baseUrl(ApiUrl baseUrl) {
            url = baseUrl;
            return this;
        }

        // Replaces any logging interceptor added before
        public ApiClientBuilder setLogging(Logger logger) {
            List<Interceptor> interceptors = clientBuilder.networkInterceptors();
            // Removing the previous adapter keeps at most one logging interceptor from this
            // method, however often it is called.
            interceptors.remove(adapter);
            adapter = new Interceptors.LoggingInterceptor(logger);
            interceptors.add(adapter);
            return this;
        }

        public ApiClientBuilder setCache(Cache cache) {
            clientBuilder.cache(cache);
            return this;
        }

        public ApiClientBuilder converter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public ApiClientBuilder errorProcessor(ErrorProcessor errorProcessor) {
            this.errorProcessor = errorProcessor;
            return this;
        }

        public ApiClientBuilder addInterceptor(NetworkInterceptor interceptor) {
            // Appended, so client-level interceptors keep the order they were added in;
            // per-request ones from HttpCallBuilder are inserted ahead of them.
            clientBuilder.interceptors().add(Interceptors.createInterceptor(interceptor));

            return this;
        }

        public ApiClientBuilder addNetworkInterceptor(NetworkInterceptor interceptor) {
            clientBuilder.networkInterceptors().add(Interceptors.createInterceptor(interceptor));

            return this;
        }

        public ApiClient build() {
            // With no converter set, responses are parsed with a default Gson.
            if (converter == null) {
                converter = new GsonConverter(new com.google.gson.Gson());
            }

            // Without a base URL the base is empty, so each path passed to createRequest must
            // itself be a full URL.
            if (url == null) {
                url = new ApiUrl();
            }

            return new ApiClient(this);
        }
    }
}
