/*
 * Handles image upload in two steps. First, getConfig fetches an UploadConfig from the gift
 * server. Then imageUpload uses that config's URL, file key, extra params and suffix to post a
 * file through FileUploadClient. A network interceptor rewrites a successful upload reply so that
 * the Call yields just the image URL as a String.
 */
package com.jalsaria.kongbase.provider;

import android.text.TextUtils;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.bxnetwork.FileUploadClient;
import com.jalsaria.kongbase.data.UploadConfig;
import com.jalsaria.network.Call;
import com.jalsaria.network.builtin.Interceptors;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;

public class ApiImage {

    public static Call<UploadConfig> getConfig() {
        return BxGiftClient.getClient().url("Config.getImgConfig/")
                .get().makeCall(new TypeToken<UploadConfig>() {
        }.getType());
    }


    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param config   上传图片时的 config
     * @return 上传结果
     */
    public static Call<String> imageUpload(String filePath, UploadConfig config) {
        // A null config or a null filePath throws a NullPointerException here, before any request
        // is made.
        return FileUploadClient.getClient().url(config.getUploadUrl())
                .addNetworkInterceptor(new FileUploadResultInterceptor(config.getImageSuffix()))
                .uploadFile(new File(filePath), config.getFileKey(), config.getUploadParams())
                .makeCall(String.class);
    }

    private static class FileUploadResultInterceptor extends Interceptors.DefaultInterceptor {

        String imgSuffix;


        public FileUploadResultInterceptor(String imgSuffix) {
            this.imgSuffix = imgSuffix;
        }

        /**
         * Only status 200 is rewritten, and other responses pass through untouched. For a body
         * whose url is "a/b" and a suffix of "_big", the new body is "a/b_big". A url that already
         * ends in "_big" is left as it is.
         */
        @Override
        public Response interceptResponse(Response response) throws IOException {
            if (200 == response.code()) {
                String url;
                try {
                    JsonParser parser = new JsonParser();
                    JsonElement jsonElement = parser.parse(response.body().charStream());
                    url = jsonElement.getAsJsonObject().get("url").getAsString();
                } catch (Throwable e) {
                    // Any parse problem, such as a body that is not an object or a missing url
                    // field, becomes an IOException, so the Call fails.
                    throw new IOException("url is empty", e);
                }
                if (!TextUtils.isEmpty(imgSuffix) && !url.endsWith(imgSuffix)) {
                    url += imgSuffix;
                }
                // The replacement body is the bare URL text. The encoding and length headers are
                // dropped because they described the original body and would not match the new
                // one.
                response = response.newBuilder()
                        //移除 gzip 头
                        .removeHeader("Content-Encoding")
                        //移除 length 头 因为返回的 body 将被替换
                        .removeHeader("Content-Length")
                        //重新设置body
                        .body(ResponseBody.create(Call.JSON, url)).build();
            }

            return response;
        }
    }

}
