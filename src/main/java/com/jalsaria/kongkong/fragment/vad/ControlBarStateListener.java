/*
 * Reacts to the keyboard showing and hiding so that keyboard, emotion panel and like button never
 * overlap in the control bar; hidePanel is shared with the focus and emoji listeners.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

import com.jalsaria.kongkong.helper.ViewStateWatcher;

/**
 * The keyboard and the emotion panel take turns; the like button shows when neither is up.
 */
class ControlBarStateListener implements ViewStateWatcher.Listener {
    private final ShareOrderSelfContactBarFragment fragment;

    ControlBarStateListener(ShareOrderSelfContactBarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Closes the emotion panel.
     */
    static void hidePanel(ShareOrderSelfContactBarFragment fragment) {
        fragment.emotionPanelShown = false;
        fragment.boxView.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardShown() {
        hidePanel(fragment);
        fragment.likeButton.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHidden() {
        // If the panel took the keyboard's place, the like button stays hidden until the panel
        // closes.
        if (!fragment.emotionPanelShown) {
            fragment.likeButton.setVisibility(View.VISIBLE);
        }
    }
}
