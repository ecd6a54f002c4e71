/*
 * Click handler that passes the topic it was built with to the holder's toggleLike.
 * LikeContinuation builds a new one with the fresh topic after each like, so the captured topic
 * stays current.
 */
package com.jalsaria.kongkong.adapter;

import android.view.View;

import com.jalsaria.kongbase.data.Topic;

/**
 * The like count of a shared topic's row likes it, or takes the like back.
 */
class ShareOrderLikeClickListener implements View.OnClickListener {
    private final ShareOrderRecyclerviewViewHolder holder;
    private final Topic topic;

    ShareOrderLikeClickListener(ShareOrderRecyclerviewViewHolder holder, Topic topic) {
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        holder.toggleLike(topic);
    }
}
