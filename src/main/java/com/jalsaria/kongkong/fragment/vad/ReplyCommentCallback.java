/*
 * Handles replies with the same logic as newly added comments.
 */
package com.jalsaria.kongkong.fragment.vad;

class ReplyCommentCallback extends AddCommentCallback {
    ReplyCommentCallback(ShareOrderSelfContactBarFragment fragment) {
        super(fragment);
    }
}
