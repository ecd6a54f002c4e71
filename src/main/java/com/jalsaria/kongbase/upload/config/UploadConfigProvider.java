/*
 * Supplies the UploadConfig for an upload; UploadManager fails the upload when it is null.
 */
package com.jalsaria.kongbase.upload.config;

import com.jalsaria.kongbase.data.UploadConfig;

public interface UploadConfigProvider {
    UploadConfig getConfig();
}
