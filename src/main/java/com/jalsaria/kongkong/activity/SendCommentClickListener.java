/*
 * Forwards taps on the send button to CommentListActivity.sendComment, which holds all the sending
 * logic.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

/**
 * The all-comments screen's send button.
 */
class SendCommentClickListener implements View.OnClickListener {
    private final CommentListActivity activity;

    SendCommentClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendComment();
    }
}
