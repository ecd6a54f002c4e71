/*
 * Comment requests on the gift client. Posting, replying and the like toggles are built complete.
 * The list request is handed back unfinished, so the caller can add paging options and pick the
 * result type.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.network.HttpCall;

/**
 * Comments on a gift or a topic (id is the gift's or the topic's id), replies and comment likes.
 */
public class CommentApi {

    /**
     * The caller adds opts={"from","size"} and builds it as Comments.
     */
    public static HttpCall.HttpCallBuilder getComments(String id) {
        // The builder is returned after clearBody; nothing becomes an HttpCall until the caller
        // adds opts and calls build.
        return GiftApiClient.getClient().createRequest("Comment.list/").addParam("id", id).clearBody();
    }

    public static HttpCall<Comment> postComment(String id, String content) {
        return GiftApiClient.getClient().createRequest("Comment.add/")
                .addParam("id", id)
                .addParam("content", content)
                .clearBody()
                .build(Comment.class);
    }

    /**
     * Replies are keyed by the parent comment's id, not by the gift or topic id that postComment
     * takes.
     */
    public static HttpCall<Comment> replyComment(String commentId, String content) {
        return GiftApiClient.getClient().createRequest("Comment.reply/")
                .addParam("commentId", commentId)
                .addParam("content", content)
                .clearBody()
                .build(Comment.class);
    }

    /**
     * like and unlike take the comment id and answer a plain string.
     */
    public static HttpCall<String> like(String commentId) {
        return GiftApiClient.getClient().createRequest("Comment.like/").addParam("commentId", commentId).clearBody().build(String.class);
    }

    public static HttpCall<String> unlike(String commentId) {
        return GiftApiClient.getClient().createRequest("Comment.unlike/").addParam("commentId", commentId).clearBody().build(String.class);
    }
}
