/*
 * Uploads an image in two steps. First getUploadConfig fetches an UploadConfig, then uploadFile
 * posts the file through MinimalApiClient to the URL that config names. A per-call interceptor
 * reduces a successful upload reply to the file URL plus the configured suffix, so the HttpCall
 * yields that URL as a String.
 */
package com.jalsaria.kongbase.api;

import android.text.TextUtils;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.bxnetwork.MinimalApiClient;
import com.jalsaria.kongbase.data.UploadConfig;
import com.jalsaria.network.HttpCall;
import com.jalsaria.network.support.Interceptors;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadApi {
    public static HttpCall<UploadConfig> getUploadConfig() {
        return GiftApiClient.getClient().createRequest("Config.getImgConfig/")
                .clearBody()
                .build(new TypeToken<UploadConfig>() {
                }.getType());
    }

    public static HttpCall<String> uploadFile(String filePath, UploadConfig config) {
        // config must not be null and must already have been loaded, because its URL, file key,
        // params and suffix are all read here.
        return MinimalApiClient.getClient().createRequest(config.getUploadUrl())
                .addInterceptor(new UrlSuffixInterceptor(config.getImageSuffix()))
                .addFile(new File(filePath), config.getFileKey(), config.getUploadParams())
                .build(String.class);
    }

    private static class UrlSuffixInterceptor extends Interceptors.BaseInterceptor {
        String suffix;

        public UrlSuffixInterceptor(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public Response interceptResponse(Response response) throws IOException {
            if (200 == response.code()) {
                JsonElement jsonResp;
                String url;
                try {
                    // A body that is not a JSON object, or has no url, lands in the catch and
                    // fails the call with an IOException.
                    jsonResp = new JsonParser().parse(response.body().charStream());
                    url = jsonResp.getAsJsonObject().get("url").getAsString();
                } catch (Throwable t) {
                    throw new IOException("url is empty", t);
                }

                // Example: url a/b with suffix .jpg gives a/b.jpg. A url already ending in .jpg,
                // or a null or empty suffix, leaves the url unchanged.
                if (!TextUtils.isEmpty(suffix) && !url.endsWith(suffix)) {
                    url += suffix;
                }

                // The old encoding and length headers are dropped because they describe the
                // original body, not the new url text.
                return response.newBuilder().removeHeader("Content-Encoding").removeHeader("Content-Length")
                        .body(ResponseBody.create(HttpCall.JSON_TYPE, url))
                        .build();

            } else {
                return response;
            }
        }
    }
}
