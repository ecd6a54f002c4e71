/*
 * Hides the comment screen's boxView when the input is tapped.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * A tap into the input closes the emotion panel, for the keyboard.
 */
class CommentInputClickListener implements View.OnClickListener {
    private final CommentListActivity activity;

    CommentInputClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE makes the panel give up its space in the layout too.
        activity.boxView.setVisibility(View.GONE);
    }
}
