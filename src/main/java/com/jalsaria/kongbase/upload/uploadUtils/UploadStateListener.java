/*
 * Uploader posts these callbacks to the main-thread Handler as a job changes state.
 */
package com.jalsaria.kongbase.upload.uploadUtils;

public interface UploadStateListener {

    void onUploadPrepared();

    void onUploadStarted();

    void onUploading(long uploaded, long total);

    void onUploadCanceled();

    void onUploadFinished(String url);

    void onUploadFailed(String reason);
}
