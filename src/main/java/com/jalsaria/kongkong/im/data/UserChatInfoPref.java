/*
 * Keeps the current chat peer, a whole ChatFriend including its token, in LocalStorage under the
 * key "user_chat_peer", and asks the chat API which conversation to open for a user and scene.
 * Both getters go through loadUserChatPeer, so they share its null handling, and save, load and
 * clear all use the same key. getChatInfo is asynchronous and hands a ChatInfo to the listener on
 * both the success path and the error path.
 */
package com.jalsaria.kongkong.im.data;

import android.content.Context;
import android.text.TextUtils;

import com.jalsaria.kongbase.api.ChatApi;
import com.jalsaria.kongbase.data.ChatFriend;
import com.jalsaria.kongbase.data.ChatGroup;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.base.tools.LocalStorage;

import io.rong.imlib.model.Conversation.ConversationType;

/**
 *
 * 保存用户聊天信息
 * 
 **/
public class UserChatInfoPref {

    /**
     * Returns null when the context is null, nothing is stored, or the stored peer has no id.
     */
    public static String getUserChatPeerId(Context context) {
        ChatFriend peer = loadUserChatPeer(context);
        return peer != null ? peer.getPeerId() : null;
    }

    /**
     * A null context returns null without reading storage. Any object stored under the key is cast
     * to ChatFriend.
     */
    public static ChatFriend loadUserChatPeer(Context context) {
        if (context == null) {
            return null;
        } else {
            Object obj = LocalStorage.getInstance().readObject("user_chat_peer");
            return obj != null ? (ChatFriend) obj : null;
        }
    }

    /**
     * Stores the whole ChatFriend, not only its id. A friend with an empty token is ignored, so it
     * never replaces the stored peer. friend must be non-null because its token is read.
     */
    public static void saveUserChatPeerId(Context context, ChatFriend friend) {
        if (context == null || TextUtils.isEmpty(friend.getToken())) return;
        LocalStorage.getInstance().writeObject(friend, "user_chat_peer");
    }

    /**
     * After deletion, getUserChatPeerId and getUserToken return null.
     */
    public static void clearUserChatPeerId(Context context) {
        if (context == null) return;
        LocalStorage.getInstance().deleteFile("user_chat_peer");
    }

    public static String getUserToken(Context context) {
        ChatFriend friend = loadUserChatPeer(context);
        return friend != null ? friend.getToken() : null;
    }

    public interface OnGetChatInfoCallFinishedListener {
        void onFinished(ChatInfo chatInfo);
    }

    /**
     * A group with a non-null target id gives that id, with GROUP when its type is exactly "group"
     * and PRIVATE otherwise. A null group or a null target id gives an empty id with GROUP. A
     * failed request gives a null id with PRIVATE.
     */
    public static void getChatInfo(String touid, String scene, final OnGetChatInfoCallFinishedListener listener) {
        ChatApi.beginChat(touid, scene).enqueue(new Callback<ChatGroup>() {
            @Override
            public void success(ChatGroup group) {
                String targetId = "";
                ConversationType conversationType = ConversationType.GROUP;

                if (group != null && group.getTargetId() != null) {
                    targetId = group.getTargetId();
                    if ("group".equals(group.getType())) {
                        conversationType = ConversationType.GROUP;
                    } else {
                        conversationType = ConversationType.PRIVATE;
                    }
                }
                if (listener != null) {
                    listener.onFinished(new ChatInfo(targetId, conversationType));
                }

            }

            @Override
            public void error(ErrorInfo errorInfo) {
                if (listener != null) {
                    listener.onFinished(new ChatInfo(null, ConversationType.PRIVATE));
                }
            }
        });
    }

    /**
     * targetId is empty when the request succeeded without a target and null when it failed, so
     * callers must check for both.
     */
    public static class ChatInfo {
        public String targetId;
        public ConversationType conversationType;

        public ChatInfo(String targetId, ConversationType conversationType) {
            this.targetId = targetId;
            this.conversationType = conversationType;
        }
    }
}
