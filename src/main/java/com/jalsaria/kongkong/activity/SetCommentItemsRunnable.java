/*
 * Loads a page of comments into TopicDetailActivity's adapter, then hides the loading footer and
 * resets the scroll state.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.data.Comment;

import java.util.List;

/**
 * Puts a page of comment rows into the list: after the shown ones, or in their place.
 */
class SetCommentItemsRunnable implements Runnable {
    private final TopicDetailActivity activity;
    private final boolean append;
    private final List<Comment> comments;

    SetCommentItemsRunnable(TopicDetailActivity activity, boolean append, List<Comment> comments) {
        this.activity = activity;
        this.append = append;
        this.comments = comments;
    }

    @Override
    public void run() {
        // With append true the page is added after the loaded comments; otherwise it replaces
        // them.
        if (append) {
            activity.commentAdapter.addComments(comments);
        } else {
            activity.commentAdapter.setComments(comments);
        }
        // The footer may not exist, so it is checked before being hidden.
        if (activity.footerView != null) {
            activity.footerView.setVisibility(View.GONE);
        }
        // This runs last, after the adapter already holds the new rows.
        activity.resetScrollState();
    }
}
