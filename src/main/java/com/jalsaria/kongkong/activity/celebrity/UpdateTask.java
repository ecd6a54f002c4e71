/*
 * Half-second polling loop for the detail page's video. Each tick stores the last seen position in
 * the activity's restorePosition field and refreshes the controller.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.view.View;

/**
 * Every half second while the page is started: shows loading while a prepared video stands still
 * in play, and refreshes the controller.
 */
class UpdateTask implements Runnable {
    private final CelebrityVADActivity activity;

    UpdateTask(CelebrityVADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int position = activity.videoView.getCurrentPosition();
        // Unlike the full-screen task, loading is judged only once the video has been started on
        // this page.
        if (activity.videoStarted && activity.videoView.isPrepared()) {
            boolean stalled = activity.videoView.isPlaying() && position == activity.restorePosition;
            activity.loadingView.setVisibility(stalled ? View.VISIBLE : View.GONE);
        }
        // Overwritten every tick, so restorePosition always holds the position from the latest
        // poll.
        activity.restorePosition = position;
        activity.videoController.update();
        // A null handler stops the loop, because the task is then not posted again.
        if (activity.handler != null) {
            activity.handler.postDelayed(this, 500);
        }
    }
}
