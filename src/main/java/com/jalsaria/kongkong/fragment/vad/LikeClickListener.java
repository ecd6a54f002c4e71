/*
 * Like button for a topic: the topic's current like state picks unlike or like, so each tap
 * reverses it.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

import com.jalsaria.kongbase.data.Topic;

class LikeClickListener implements View.OnClickListener {
    private final ShareOrderSelfContactBarFragment fragment;
    private final Topic topic;

    LikeClickListener(ShareOrderSelfContactBarFragment fragment, Topic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (topic.isUserLike()) {
            fragment.unlikeTopic();
        } else {
            fragment.likeTopic();
        }
    }
}
