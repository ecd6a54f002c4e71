/*
 * When FullScreenVideoActivity's player reaches the end, makes its cover layout visible again and
 * then calls update on its videoController; the MediaPlayer argument is not used.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * At the end of the video the cover comes back, to play it again.
 */
class CompletionListener2 implements MediaPlayer.OnCompletionListener {
    private final FullScreenVideoActivity activity;

    CompletionListener2(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.coverLayout.setVisibility(View.VISIBLE);
        activity.videoController.update();
    }
}
