/*
 * Answers the scroll container's question by asking the topic's comment list.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongkong.widgets.nestedsroll.ScrollableLayout;

/**
 * The page keeps scrolling while the comment list inside it can.
 */
class CommentScrollDelegate implements ScrollableLayout.CanScrollVerticallyDelegate {
    private final TopicDetailActivity activity;

    CommentScrollDelegate(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Before a comment list exists the answer is false for both directions.
        return activity.commentList != null && activity.commentList.canScrollVertically(direction);
    }
}
