/*
 * Reads the comment field on each tap and decides between a reply and a new comment.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

/**
 * Sends the text as a reply while it still starts with the reply prefix, else as a comment.
 */
class SendCommentClickListener implements View.OnClickListener {
    private final ShareOrderSelfContactBarFragment fragment;

    SendCommentClickListener(ShareOrderSelfContactBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String text = fragment.commentEditText.getText().toString();
        if (fragment.replyComment != null && fragment.replyText != null && text.startsWith(fragment.replyText)) {
            // Example: with the prefix "@x: " and the text "@x: hi", the reply sent is "hi"; if
            // the user edited the prefix away, the whole text goes out as a new comment.
            fragment.replyToComment(fragment.replyComment, text.substring(fragment.replyText.length()));
        } else {
            fragment.sendComment(text);
        }
    }
}
