/*
 * Receives the topic requested by TopicDetailActivity. Both outcomes are dropped once the owner is
 * no longer alive, so a closed screen is never touched.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.Topic;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

/**
 * The loaded topic is shown with the first page of its comments; a topic that is gone shows the
 * empty page, another error the retry.
 */
class TopicDetailCallback extends LifecycleCallback<Topic> {
    private final TopicDetailActivity activity;

    TopicDetailCallback(Object owner, TopicDetailActivity activity) {
        super(owner);
        this.activity = activity;
    }

    @Override
    public void success(Topic topic) {
        if (!isOwnerAlive()) {
            return;
        }
        activity.topic = topic;
        activity.errorView.setVisibility(android.view.View.GONE);
        activity.bindTopicInfo();
        // Paging is reset before the first comment request, so the list restarts at page zero and
        // may load further pages. The true argument marks this as the first load.
        activity.pageIndex = 0;
        activity.canLoadMore = true;
        activity.requestComments(topic.getId(), true);
    }

    @Override
    public void error(ErrorInfo error) {
        if (isOwnerAlive()) {
            activity.refreshLayout.onRefreshComplete();
            // The refresh spinner is stopped first. The second argument to showLoadError is true
            // only when the error code is 2011.
            activity.showLoadError(error.getMessage(), error.getCode() == 2011);
        }
    }
}
