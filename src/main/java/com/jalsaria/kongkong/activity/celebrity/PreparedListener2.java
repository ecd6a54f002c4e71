/*
 * Prepared callback for the full-screen video. Unlike the detail page's listener, it also resumes
 * when the activity's isPlaying flag is set.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Hides loading; plays on if the video was playing on the calling screen or a play was asked for.
 */
class PreparedListener2 implements MediaPlayer.OnPreparedListener {
    private final FullScreenVideoActivity activity;

    PreparedListener2(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.loadingView.setVisibility(View.GONE);
        if (activity.pendingPlay || activity.isPlaying) {
            // Only pendingPlay is reset; isPlaying is left as the activity set it.
            activity.pendingPlay = false;
            activity.startPlayback();
        }
    }
}
