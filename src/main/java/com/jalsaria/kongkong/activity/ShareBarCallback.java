/*
 * Receives events from the topic's share bar and reloads the topic when a like or the gift
 * changes.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongkong.fragment.vad.ShareCallback;

/**
 * What the topic's bar tells its page: a changed like reloads the topic (up-voters, like state).
 */
class ShareBarCallback implements ShareCallback {
    private final TopicDetailActivity activity;

    ShareBarCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare() {
    }

    @Override
    public void onLikeChanged() {
        activity.loadTopic();
    }

    @Override
    public void onGiftChanged() {
        // A gift change reloads the topic just as a like change does.
        activity.loadTopic();
    }
}
