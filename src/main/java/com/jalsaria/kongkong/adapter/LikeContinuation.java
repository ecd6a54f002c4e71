/*
 * Runs after a like request succeeds and ignores that request's result string. It reads the
 * topic's detail again and, if the holder still shows the same topic object, puts in the fresh
 * topic. It then redraws the like icon and count, rebuilds the like click listener and rebinds the
 * images. A failed like request shows its error message in a toast.
 */
package com.jalsaria.kongkong.adapter;

import com.jalsaria.kongbase.api.TopicPublisher;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.Topic;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import java.util.List;

/**
 * After a like: the topic is read again and its row shows the new like state and count.
 */
class LikeContinuation extends Callback<String> {
    private final ShareOrderRecyclerviewViewHolder holder;
    private final Topic topic;
    private final List<BxImage> images;

    LikeContinuation(ShareOrderRecyclerviewViewHolder holder, Topic topic, List<BxImage> images) {
        this.holder = holder;
        this.topic = topic;
        this.images = images;
    }

    @Override
    public void success(String result) {
        TopicPublisher.getTopicDetail(topic.getId()).enqueue(new Callback<Topic>() {
            @Override
            public void success(Topic fresh) {
                // The holder may have been recycled for another topic while the request ran;
                // identity comparison keeps a late reply from writing into that other row.
                if (holder.topic != topic) {
                    return;
                }
                holder.topic = fresh;
                holder.voteCountView.setCompoundDrawablesWithIntrinsicBounds(fresh.isUserLike() ? R.mipmap.ic_like_card_on : R.mipmap.ic_like_card, 0, 0, 0);
                holder.voteCountView.setText(String.valueOf(fresh.getLikeCount()));
                // The new listener holds the fresh topic, so the next tap toggles from the current
                // like state.
                holder.voteClickView.setOnClickListener(new ShareOrderLikeClickListener(holder, fresh));
                holder.bindImages(images, fresh);
            }
        });
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(holder.itemView.getContext(), error.getMessage());
    }
}
