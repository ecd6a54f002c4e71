/*
 * Gives every UploadStateListener callback an empty body, so a subclass overrides only the events
 * it cares about.
 */
package com.jalsaria.kongbase.upload.uploadUtils;

public abstract class SimpleUploadStateListener implements UploadStateListener {

    @Override
    public void onUploadPrepared() {

    }

    @Override
    public void onUploadStarted() {

    }

    @Override
    public void onUploading(long uploaded, long total) {

    }

    @Override
    public void onUploadCanceled() {

    }

    @Override
    public void onUploadFinished(String url) {

    }

    @Override
    public void onUploadFailed(String reason) {

    }
}
