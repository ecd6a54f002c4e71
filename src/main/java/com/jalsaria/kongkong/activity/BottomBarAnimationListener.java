/*
 * Waits for the ad screen's bar animation to end, then shows a guide once, recording in private
 * preferences that it was shown.
 */
package com.jalsaria.kongkong.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Once the bar is in, the first gift page of the app shows its guide.
 */
class BottomBarAnimationListener extends AnimatorListenerAdapter {
    private final ViewAdActivity activity;

    BottomBarAnimationListener(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SharedPreferences prefs = activity.getSharedPreferences("vad_guide", Context.MODE_PRIVATE);
        // A finishing screen skips the guide and leaves the flag unset, so it can still show on a
        // later visit.
        if (!activity.isFinishing() && !prefs.getBoolean("vad_guide_shown", false)) {
            // The flag is saved before the guide shows, so later animations don't show it again.
            prefs.edit().putBoolean("vad_guide_shown", true).apply();
            activity.showGuide();
        }
    }
}
