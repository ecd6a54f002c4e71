/*
 * Toggles the comment screen's emotion box, based on its visibility at the time of the click.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * Opens the emotion panel, or closes it when it is open.
 */
class EmojiButtonClickListener implements View.OnClickListener {
    private final CommentListActivity activity;

    EmojiButtonClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing only sets boxView to GONE, while opening goes through showEmotionPanel instead
        // of a bare visibility change.
        if (activity.boxView.getVisibility() == View.VISIBLE) {
            activity.boxView.setVisibility(View.GONE);
        } else {
            activity.showEmotionPanel();
        }
    }
}
