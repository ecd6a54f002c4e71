/*
 * Contract a comment row uses to hand each tap back to its owner, together with the tapped
 * Comment.
 */
package com.jalsaria.kongkong.viewholder;

import com.jalsaria.kongbase.data.Comment;

/**
 * What a comment row reports: a tap on the row (to reply) and a tap on its like button.
 */
public interface CommentActionListener {
    void onCommentClicked(Comment comment);

    void onLikeButtonClicked(Comment comment);
}
