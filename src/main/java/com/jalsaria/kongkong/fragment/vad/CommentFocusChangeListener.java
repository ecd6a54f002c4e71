/*
 * Watches the comment field's focus: gaining it closes the emotion panel through the shared
 * hidePanel, and losing it does nothing.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

/**
 * Typing closes the emotion panel.
 */
class CommentFocusChangeListener implements View.OnFocusChangeListener {
    private final ShareOrderSelfContactBarFragment fragment;

    CommentFocusChangeListener(ShareOrderSelfContactBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ControlBarStateListener.hidePanel(fragment);
        }
    }
}
