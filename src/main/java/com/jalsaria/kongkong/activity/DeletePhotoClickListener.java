/*
 * Puts WriteThanksActivity back in its no-photo state by writing the activity's own fields and
 * views directly.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.upload.uploadUtils.UploadManager;

/**
 * Drops the thanks photo (and its upload, while it waits): the photo button is back.
 */
class DeletePhotoClickListener implements View.OnClickListener {
    private final WriteThanksActivity activity;

    DeletePhotoClickListener(WriteThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The task is cancelled before the field is cleared, because once uploadTask is null the
        // running upload can no longer be reached.
        if (activity.uploadTask != null) {
            UploadManager.getInstance().cancel(activity.uploadTask);
            activity.uploadTask = null;
        }
        // Clearing channel and putting back the take-photo button with its listener undoes the
        // photo; finish is enabled again so the thanks can go out without one.
        activity.channel = null;
        activity.photoView.setVisibility(View.GONE);
        activity.deleteBtn.setVisibility(View.GONE);
        activity.takePhotoBtn.setVisibility(View.VISIBLE);
        activity.takePhotoHint.setVisibility(View.VISIBLE);
        activity.takePhotoBtn.setOnClickListener(activity.photoClickListener);
        activity.finishBtn.setEnabled(true);
    }
}
