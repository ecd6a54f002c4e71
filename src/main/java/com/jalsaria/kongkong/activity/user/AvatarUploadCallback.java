/*
 * Receives the result of the avatar upload. The uploaded URL goes to updateProfileValue, and a
 * failure shows the cause.
 */
package com.jalsaria.kongkong.activity.user;

import com.jalsaria.kongbase.upload.uploadUtils.UploadListener;
import com.jalsaria.kongkong.widgets.ToastHelper;

/**
 * The cropped avatar is uploaded: its URL becomes the profile's avatar.
 */
class AvatarUploadCallback implements UploadListener {
    private final UserActivity activity;

    AvatarUploadCallback(UserActivity activity) {
        this.activity = activity;
    }

    /**
     * The prepared and uploading stages need no action, so the progress indicator stays up.
     */
    @Override
    public void onPrepared() {
    }

    @Override
    public void onUploading() {
    }

    @Override
    public void onSuccess(String url) {
        // Progress is not dismissed here; UpdateProfileCallback closes it once the profile update
        // returns.
        activity.updateProfileValue(url);
    }

    @Override
    public void onFailure(String cause) {
        // On failure the chain stops, so the progress indicator must be closed here.
        activity.dismissProgress();
        ToastHelper.show(activity, cause);
    }
}
