/*
 * Fetches the config anew on every refreshUploadConfig call through
 * ApiImage.getConfig().execute(), while getUploadConfig returns null.
 */
package com.jalsaria.kongbase.upload.config;

import com.jalsaria.kongbase.data.UploadConfig;
import com.jalsaria.kongbase.provider.ApiImage;

public class RetryableUploadSignature implements UploadSignature {

    @Override
    public UploadConfig refreshUploadConfig() {
        return ApiImage.getConfig().execute().getResult();
    }

    @Override
    public UploadConfig getUploadConfig() {
        return null;
    }
}
