/*
 * Ends full-screen mode by finishing FullScreenVideoActivity, which is the only action taken when
 * the controller reports a screen-mode change.
 */
package com.jalsaria.kongkong.activity.celebrity;

import com.jalsaria.kongkong.widgets.video.SimpleVideoController;

/**
 * Leaving full screen closes the player, which hands its state back to the caller.
 */
class ScreenModeListener2 implements SimpleVideoController.ScreenModeChangeListener {
    private final FullScreenVideoActivity activity;

    ScreenModeListener2(FullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenModeChange() {
        activity.finish();
    }
}
