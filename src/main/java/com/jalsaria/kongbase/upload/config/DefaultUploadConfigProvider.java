/*
 * Fetches the upload config by running the UploadApi config request through execute2 and returning
 * its body.
 */
package com.jalsaria.kongbase.upload.config;

import com.jalsaria.kongbase.api.UploadApi;
import com.jalsaria.kongbase.data.UploadConfig;

public class DefaultUploadConfigProvider implements UploadConfigProvider {
    @Override
    public UploadConfig getConfig() {
        return UploadApi.getUploadConfig().execute2().getBody();
    }
}
