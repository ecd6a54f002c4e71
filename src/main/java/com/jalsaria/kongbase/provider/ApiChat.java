/*
 * Wraps chat-related server calls: authenticating the chat session, looking up a peer, starting a
 * conversation about an ad, fetching conversation info and disabling chat. Every method except
 * disableChat goes through BxGiftClient, while disableChat uses BxV2Client. All of them return
 * lazy Calls built as GET requests with query parameters.
 */
package com.jalsaria.kongbase.provider;

import android.content.Context;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.bxnetwork.BxV2Client;
import com.jalsaria.kongbase.data.ChatFriend;
import com.jalsaria.kongbase.data.ChatGroup;
import com.jalsaria.network.Call;

import io.rong.imlib.model.Conversation;

public class ApiChat {

    /**
     * token认证
     *
     * @return 用户信息
     */
    public static Call<ChatFriend> auth() {
        return BxGiftClient.getClient().url("Chat.auth/")
                .get()
                .makeCall(ChatFriend.class);
    }

    /**
     * selfPeerId is sent under the key selfId, and the reply is parsed as a Boolean.
     */
    public static Call<Boolean> disableChat(Context ctxt, String selfPeerId, String udid) {
        return BxV2Client.getClient().url("RongChat.disableChat/")
                .addQueryParameter("selfId", selfPeerId)
                .addQueryParameter("udid", udid)
                .get()
                .makeCall(Boolean.class);
    }

    /**
     * 获取指定 udid 或者 peerId 获取用户信息
     *
     * @param udIdOrPeerId udid 或者 peerId
     * @return 对应的聊天用户信息
     */
    public static Call<ChatFriend> getPeerInfo(String udIdOrPeerId) {
        // A single id parameter carries either form, and this method does not check which kind was
        // passed.
        return BxGiftClient.getClient().url("Chat.peerInfo/")
                .addQueryParameter("id", udIdOrPeerId)
                .get()
                .makeCall(ChatFriend.class);
    }

    public static Call<ChatGroup> begin(String adId, String otherId) {
        return BxGiftClient.getClient().url("Chat.begin/")
                .addQueryParameter("adId", adId)
                .addQueryParameter("otherId", otherId)
                .get()
                .makeCall(ChatGroup.class);
    }

    public static Call<ChatGroup> getGroupInfo(String targetId, Conversation.ConversationType type) {
        // The conversation type is sent by its name from the Rong IM enum, so a null type throws
        // before any request is built.
        return BxGiftClient.getClient().url("Chat.conversationInfo/")
                .addQueryParameter("targetId", targetId)
                .addQueryParameter("type", type.getName())
                .get()
                .makeCall(ChatGroup.class);
    }
}
