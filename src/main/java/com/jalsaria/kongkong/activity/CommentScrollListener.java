/*
 * Turns the endless-scroll trigger into a call to the topic's comment load-more listener.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongkong.widgets.recyclerView.EndlessScrollListener;

/**
 * Near the end of the comments, asks for more while there are more.
 */
class CommentScrollListener extends EndlessScrollListener {
    private final TopicDetailActivity activity;

    CommentScrollListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Paging state comes from the activity, not from currentPage; nothing is asked when there
        // are no more comments or no listener.
        if (activity.hasMoreComments() && activity.commentListener != null) {
            activity.commentListener.onLoadMore();
        }
    }
}
