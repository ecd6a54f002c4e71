/*
 * Hides the soft keyboard when run, using the comment input's window token.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Puts the soft keyboard away (before sending, and when the emotion panel takes its place).
 */
class CommentHideProgressRunnable implements Runnable {
    private final CommentListActivity activity;

    CommentHideProgressRunnable(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token ties the request to the input's window; flags 0 adds no extra hide conditions.
        imm.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
    }
}
