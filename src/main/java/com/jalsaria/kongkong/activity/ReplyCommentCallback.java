/*
 * Adds nothing to PostCommentCallback: a reply is cleared, announced and reported exactly like a
 * comment.
 */
package com.jalsaria.kongkong.activity;

/**
 * The reply is posted, as a comment of the gift.
 */
class ReplyCommentCallback extends PostCommentCallback {

    ReplyCommentCallback(CommentListActivity activity) {
        super(activity);
    }
}
