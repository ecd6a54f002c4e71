/*
 * Switches the detail page's video to full screen. It packs the current playback state into extras
 * for FullScreenVideoActivity and starts it for a result.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalsaria.kongkong.widgets.video.SimpleVideoController;

/**
 * Opens the video full screen where it stands; onActivityResult (request 100) reads the state back.
 */
class ScreenModeListener implements SimpleVideoController.ScreenModeChangeListener {
    private final CelebrityVADActivity activity;
    private final Uri videoUri;

    ScreenModeListener(CelebrityVADActivity activity, Uri videoUri) {
        this.activity = activity;
        this.videoUri = videoUri;
    }

    @Override
    public void onScreenModeChange() {
        // The position is read from the video view at the moment of the tap, together with the
        // cover's visibility and whether playback is running. The celebrity must already be
        // loaded, because its title and cover are read without a null check.
        Intent intent = new Intent(activity, FullScreenVideoActivity.class)
                .putExtra("video_uri", videoUri)
                .putExtra("video_position", activity.videoView.getCurrentPosition())
                .putExtra("video_desc", activity.celebrity.getTitle())
                .putExtra("video_cover", activity.celebrity.getVideoCover())
                .putExtra("video_is_cover_shown", activity.coverLayout.getVisibility() == View.VISIBLE)
                .putExtra("is_playing", activity.videoView.isPlaying());
        // The extra keys are shared with FullScreenVideoActivity; renaming one on only one side
        // loses that value.
        activity.startActivityForResult(intent, 100);
    }
}
