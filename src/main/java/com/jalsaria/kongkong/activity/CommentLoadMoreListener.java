/*
 * Starts the next comment load for the topic screen.
 */
package com.jalsaria.kongkong.activity;

/**
 * The next page of a topic's comments, with the footer's spinner meanwhile.
 */
class CommentLoadMoreListener implements LoadMoreListener {
    private final TopicDetailActivity activity;

    CommentLoadMoreListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The footer spinner is shown before loadComments so it is visible while the request runs.
        activity.showFooterLoading();
        activity.loadComments();
    }
}
