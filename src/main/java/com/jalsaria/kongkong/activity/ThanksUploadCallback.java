/*
 * Reacts to the upload of one local photo started from WriteThanksActivity. It writes the
 * resulting url into the activity's channel field and re-enables its finish button on both
 * outcomes.
 */
package com.jalsaria.kongkong.activity;

import android.graphics.Bitmap;

import com.jalsaria.kongbase.upload.uploadUtils.UploadListener;
import com.jalsaria.tools.ImageUtil;

/**
 * The thanks photo's upload: its url goes with the thanks, the photo shows; a failure shows the
 * placeholder and says so. Sending works again either way.
 */
class ThanksUploadCallback implements UploadListener {
    private final WriteThanksActivity activity;
    /**
     * The local file that was uploaded; on success it is decoded again to show a preview.
     */
    private final String path;

    ThanksUploadCallback(WriteThanksActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onUploading() {
    }

    @Override
    public void onSuccess(String url) {
        activity.channel = url;
        activity.finishBtn.setEnabled(true);
        // Decodes a reduced copy sampled against 400 rather than the full file. A null result
        // leaves the current view as it was.
        Bitmap bitmap = ImageUtil.decodeSampledBitmap(path, 400);
        if (bitmap != null) {
            activity.showPhoto(bitmap);
        }
    }

    @Override
    public void onFailure(String cause) {
        activity.finishBtn.setEnabled(true);
        activity.showPlaceholder();
        activity.showUploadError();
    }
}
