/*
 * Builds the chat calls: the user's chat auth, a peer lookup, starting a chat about an item, and
 * reading conversation details. All run on the shared gift client except one no-cache variant.
 * Conversation lookups send the Rong IM conversation type by its name.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.bxnetwork.internal.BxGiftNoCacheClient;
import com.jalsaria.kongbase.data.ChatFriend;
import com.jalsaria.kongbase.data.ChatGroup;
import com.jalsaria.network.HttpCall;

import io.rong.imlib.model.Conversation;

public class ChatApi {

    /**
     * 获取登录用户融云token
     */
    public static HttpCall<ChatFriend> getChatAuth() {
        return GiftApiClient.getClient().createRequest("Chat.auth/")
                .clearBody()
                .build(ChatFriend.class);
    }

    /**
     * 根据id获取用户是否存在，有则返回用户信息
     */
    public static HttpCall<String> getPeerInfo(String id) {
        // The peer info comes back as raw text rather than as a parsed type.
        return GiftApiClient.getClient().createRequest("Chat.peerInfo/")
                .addParam("id", id)
                .clearBody()
                .build(String.class);
    }

    /**
     * 获取用户与难民的融云onversation
     */
    public static HttpCall<ChatGroup> beginChat(String adId, String userId) {
        // The second argument is sent under the key otherId, not userId.
        return GiftApiClient.getClient().createRequest("Chat.begin/")
                .addParam("adId", adId)
                .addParam("otherId", userId)
                .clearBody()
                .build(ChatGroup.class);
    }

    /**
     * 用户的融云onversation不需要传adId
     * 获取用户与慈善机构的融云consrsation
     */
    public static HttpCall<ChatGroup> getConversationInfo(String targetId, Conversation.ConversationType type) {
        return GiftApiClient.getClient().createRequest("Chat.conversationInfo/")
                .addParam("targetId", targetId)
                .addParam("type", type.getName())
                .addParam("SV", "1")// 提示服务端启用新的返回方式
                .clearBody()
                .build(ChatGroup.class);
    }

    /**
     * 用户的融云onversation不需要传adId
     * 获取用户与慈善机构的融云consrsation
     */
    public static HttpCall<String> getConversationInfoNoCache(String targetId, Conversation.ConversationType type) {
        // Uses the same endpoint and parameters as getConversationInfo, but runs on the client
        // built with NoCacheInterceptor. The reply is left as a raw String for the caller to
        // parse.
        return BxGiftNoCacheClient.getClient().createRequest("Chat.conversationInfo/")
                .addParam("targetId", targetId)
                .addParam("type", type.getName())
                .addParam("SV", "1")// 提示服务端启用新的返回方式
                .clearBody()
                .build(String.class);
    }

    /**
     * 获取微你客服
     */
    public static HttpCall<String> getWeiNiRobots() {
        return GiftApiClient.getClient().createRequest("Chat.weiNiRobots/")
                .clearBody()
                .build(String.class);
    }
}
