/*
 * Forwards a tap on the cover view to the full-screen activity's startPlayback; the listener keeps
 * that activity for its whole lifetime.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.view.View;

/**
 * A tap on the cover starts the video.
 */
class CoverClickListener2 implements View.OnClickListener {
    private final FullScreenVideoActivity activity;

    CoverClickListener2(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPlayback();
    }
}
