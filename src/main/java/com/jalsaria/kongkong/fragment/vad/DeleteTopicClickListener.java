/*
 * Delete button for a topic: it only opens the confirmation, with the topic id bound at
 * construction.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

class DeleteTopicClickListener implements View.OnClickListener {
    private final ShareOrderSelfContactBarFragment fragment;
    private final String topicId;

    DeleteTopicClickListener(ShareOrderSelfContactBarFragment fragment, String topicId) {
        this.fragment = fragment;
        this.topicId = topicId;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDeleteTopic(topicId);
    }
}
