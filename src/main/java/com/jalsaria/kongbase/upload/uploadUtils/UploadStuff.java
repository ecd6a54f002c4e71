package com.jalsaria.kongbase.upload.uploadUtils;

import com.jalsaria.kongbase.upload.config.UploadConfigProvider;
import com.jalsaria.network.ApiResponse2;

/**
 * For every upload, you should create an UploadStuff.
 * Uploading operation doesn't just include uploading a file,
 * it also includes other operations, like compressing
 * original image, etc
 */

public class UploadStuff {
    /**
     * A config provider is required; the constructor rejects null even though the message names
     * other things.
     */
    private UploadConfigProvider configProvider;
    private String filePath;
    /**
     * Package-private so UploadManager can update it; only setState writes it.
     */
    UPLOAD_STATE state;

    public UploadStuff(UploadConfigProvider configProvider, String filePath) {
        if (configProvider == null) {
            throw new NullPointerException("signature & data can't be null");
        }

        this.configProvider = configProvider;
        /*
         * Don't use `this.filePath = filePath`, because you may override the `setFilePath` method
         */
        setFilePath(filePath);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Any tasks that need to be done before uploading file.
     */
    public void prepare() {
    }

    /**
     * Any tasks that need to be done after file has been uploaded.
     */
    public void finish(ApiResponse2<String> result) {
    }

    public void setState(UploadStuff.UPLOAD_STATE state) {
        this.state = state;
    }

    public UploadConfigProvider getConfigProvider() {
        return configProvider;
    }

    /**
     * PREPARED, UPLOADING, SUCCESS, FAILED and CANCELED are set by UploadManager. NONE is never
     * set by the shown code.
     */
    public enum UPLOAD_STATE {
        NONE, PREPARED, UPLOADING, SUCCESS, FAILED, CANCELED
    }
}
