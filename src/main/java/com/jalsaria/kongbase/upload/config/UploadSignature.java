/*
 * Two ways to get an UploadConfig; Uploader.doUpload calls only refreshUploadConfig.
 */
package com.jalsaria.kongbase.upload.config;

import com.jalsaria.kongbase.data.UploadConfig;

public interface UploadSignature {
    UploadConfig refreshUploadConfig();
    UploadConfig getUploadConfig();
}
