/*
 * Hides boxView when the comment input gains focus.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * Typing takes the place of the emotion panel.
 */
class CommentInputFocusListener implements View.OnFocusChangeListener {
    private final CommentListActivity activity;

    CommentInputFocusListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus leaves boxView alone; here it is only ever hidden, never shown.
        if (hasFocus) {
            activity.boxView.setVisibility(View.GONE);
        }
    }
}
