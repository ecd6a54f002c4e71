/*
 * Forwards the tap to CelebrityVADActivity.startPlayback; unlike CoverClickListener, it sends no
 * tracking event first.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.view.View;

/**
 * Plays the video.
 */
class ActionClickListener implements View.OnClickListener {
    private final CelebrityVADActivity activity;

    ActionClickListener(CelebrityVADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPlayback();
    }
}
