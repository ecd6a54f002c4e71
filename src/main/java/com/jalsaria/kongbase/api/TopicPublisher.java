/*
 * All topic requests go through the gift client. publish sends four params. detail, like, unlike
 * and delete share a generic helper that sends only the post's id and parses the answer into the
 * type the caller names.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Topic;
import com.jalsaria.network.HttpCall;

/**
 * Topics (the share posts under a #topic#): publish one, read one, like, unlike and delete.
 */
public class TopicPublisher {

    /**
     * topicId names the #topic# the post goes under; images are the uploaded urls joined by spaces.
     */
    public static HttpCall<Topic> publish(String topicId, String content, String regionId, String images) {
        // topicId here is the #topic#, while the helper's id param elsewhere is the post's own id.
        return GiftApiClient.getClient().createRequest("Topic.publish/")
                .addParam("topicId", topicId)
                .addParam("content", content)
                .addParam("regionId", regionId)
                .addParam("images", images)
                .clearBody()
                .build(Topic.class);
    }

    public static HttpCall<Topic> getTopicDetail(String id) {
        return call("Topic.detail/", id, Topic.class);
    }

    public static HttpCall<String> like(String id) {
        return call("Topic.like/", id, String.class);
    }

    public static HttpCall<String> unlike(String id) {
        return call("Topic.unlike/", id, String.class);
    }

    public static HttpCall<String> delete(String id) {
        return call("Topic.delete/", id, String.class);
    }

    /**
     * The Class argument fixes both the parse type and T, so Topic.detail yields a Topic and the
     * toggles a plain String.
     */
    private static <T> HttpCall<T> call(String api, String id, Class<T> type) {
        return GiftApiClient.getClient().createRequest(api).addParam("id", id).clearBody().build(type);
    }
}
