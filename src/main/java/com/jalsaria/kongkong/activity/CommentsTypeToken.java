/*
 * Carries the Comments type so Gson can parse one page of comments.
 */
package com.jalsaria.kongkong.activity;

import com.google.gson.reflect.TypeToken;
import com.jalsaria.kongbase.data.Comments;

/**
 * A page of a topic's comments.
 */
class CommentsTypeToken extends TypeToken<Comments> {

    CommentsTypeToken(TopicDetailActivity activity) {
    }
}
