/*
 * Behaves exactly as LikeContinuation does: it reads the topic again and refreshes the row. It
 * adds only its own type.
 */
package com.jalsaria.kongkong.adapter;

import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.Topic;

import java.util.List;

/**
 * After the like is taken back: the row shows the topic's new state.
 */
class UnlikeContinuation extends LikeContinuation {

    UnlikeContinuation(ShareOrderRecyclerviewViewHolder holder, Topic topic, List<BxImage> images) {
        super(holder, topic, images);
    }
}
