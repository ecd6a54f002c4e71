/*
 * Receives the chat info a lookup returns and turns it into navigation: an empty target id ends in
 * a toast on the holder's view context, and any other target id is combined with the conversation
 * type into a chat URI that UriRouter opens.
 */
package com.jalsaria.kongkong.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalsaria.kongkong.im.data.UserChatInfoPref;
import com.jalsaria.kongkong.schema.ConversationFragmentParser;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.router.UriRouter;

/**
 * Opens the chat about the gift that Chat.begin found, or says it could not.
 */
class ChatInfoCallback implements UserChatInfoPref.OnGetChatInfoCallFinishedListener {
    private final RecyclerView.ViewHolder holder;

    ChatInfoCallback(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFinished(UserChatInfoPref.ChatInfo chatInfo) {
        // TextUtils.isEmpty treats null and "" alike, so either one leaves no chat to open.
        if (TextUtils.isEmpty(chatInfo.targetId)) {
            ToastHelper.show(holder.itemView.getContext(), "无法发起聊天，请稍后重试");
        } else {
            UriRouter.open(holder.itemView.getContext(), ConversationFragmentParser.buildChatUri(chatInfo.conversationType, chatInfo.targetId));
        }
    }
}
