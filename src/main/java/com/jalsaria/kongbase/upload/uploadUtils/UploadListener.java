package com.jalsaria.kongbase.upload.uploadUtils;

/**
 * This callback is guaranteed to be notified on main thread.
 */
public interface UploadListener {
    /**
     * Posted from uploadAsync only, so synchronous uploads never receive it.
     */
    void onPrepared();

    void onUploading();

    /**
     * res is the response body of the upload.
     */
    void onSuccess(String res);

    /**
     * cause is the server error message, or a fixed network message when no config could be
     * obtained.
     */
    void onFailure(String cause);
}
