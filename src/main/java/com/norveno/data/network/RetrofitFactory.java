/*
 * Builds Retrofit service proxies that share a caller-supplied OkHttp client, return RxJava
 * observables and convert bodies with scalar and Gson converters.
 */
package com.norveno.data.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * retrofit創建工具，基礎使用方式
 */
public class RetrofitFactory {
    private static Gson createGson() {
        return new GsonBuilder().create();
    }

    /**
     * 創建API服務，通過client來獲取基本信息
     * @param serviceClazz API 服務 接口類型
     * @param client client實例
     * @param apiBaseUrl 該API服務的的服務器域名
     * @return API服務實例
     */
    public static <T> T createService(Class<T> serviceClazz, OkHttpClient client, String apiBaseUrl) {
        // Retrofit asks converter factories in the order they are added. The scalars factory
        // therefore handles String and primitive bodies, and every other type falls through to the
        // Gson factory, which accepts any type.
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(apiBaseUrl)
                .build()
                .create(serviceClazz);
    }
}
