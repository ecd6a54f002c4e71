/*
 * MediaPlayer prepared callback for the detail page's video. It works with the activity's
 * pendingPlay flag, which records a play requested before preparation finished.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Hides loading; plays if a play was asked for before the video was ready.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final CelebrityVADActivity activity;

    PreparedListener(CelebrityVADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.loadingView.setVisibility(View.GONE);
        if (activity.pendingPlay) {
            // The flag is cleared before starting, so a later prepare does not start playback
            // again unasked.
            activity.pendingPlay = false;
            activity.startPlayback();
        }
    }
}
