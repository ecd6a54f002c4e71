/*
 * Adds nothing to LikeTopicCallback and forwards the fragment unchanged.
 */
package com.jalsaria.kongkong.fragment.vad;

class UnlikeTopicCallback extends LikeTopicCallback {
    UnlikeTopicCallback(ShareOrderSelfContactBarFragment fragment) {
        super(fragment);
    }
}
