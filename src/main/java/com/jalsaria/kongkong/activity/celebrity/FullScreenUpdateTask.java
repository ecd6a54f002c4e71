/*
 * Polls the full-screen player and re-posts itself on the activity's handler every 500 ms. It
 * compares the current position with the one kept in the activity's lastPosition field.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.view.View;

/**
 * Every half second while the screen is started: shows loading while a prepared video stands
 * still in play, and refreshes the controller.
 */
class FullScreenUpdateTask implements Runnable {
    private final FullScreenVideoActivity activity;

    FullScreenUpdateTask(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int position = activity.videoView.getCurrentPosition();
        if (activity.videoView.isPrepared()) {
            // Stalled means playing while the position has not moved since the previous tick; e.g.
            // 12000 then 12000 again shows the loading view.
            boolean stalled = activity.videoView.isPlaying() && position == activity.lastPosition;
            activity.loadingView.setVisibility(stalled ? View.VISIBLE : View.GONE);
        }
        // Stored even when the video is not prepared, so the next tick always has a baseline to
        // compare with.
        activity.lastPosition = position;
        activity.videoController.update();
        // Nothing here ends the loop; it runs until this Runnable is removed from the handler.
        activity.handler.postDelayed(this, 500);
    }
}
