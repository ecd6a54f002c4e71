/*
 * Connects the pull-to-refresh gesture of TopicDetailActivity's scrollable layout to its loadTopic
 * method. The listener keeps no state, and the refreshView argument is not used.
 */
package com.jalsaria.kongkong.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalsaria.kongkong.widgets.nestedsroll.ScrollableLayout;

/**
 * Pulling the page down loads the topic and its comments again.
 */
class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollableLayout> {
    private final TopicDetailActivity activity;

    TopicRefreshListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {
        activity.loadTopic();
    }
}
