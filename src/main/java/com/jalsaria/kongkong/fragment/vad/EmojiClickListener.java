/*
 * Toggles the emotion panel on and off.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

class EmojiClickListener implements View.OnClickListener {
    private final ShareOrderSelfContactBarFragment fragment;

    EmojiClickListener(ShareOrderSelfContactBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.emotionPanelShown) {
            ControlBarStateListener.hidePanel(fragment);
            // Closing the panel with this button brings the like button back.
            fragment.likeButton.setVisibility(View.VISIBLE);
        } else {
            // The flag is set before the panel shows, so a keyboard-hidden callback in the
            // meantime keeps the like button hidden.
            fragment.emotionPanelShown = true;
            fragment.showEmotionPanel();
        }
    }
}
