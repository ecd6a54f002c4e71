/*
 * Singleton that forwards conversation, unread count, history, message status and blacklist calls
 * to the RongIMClient instance. Each call forwards only when getInstance returns a client;
 * otherwise it is dropped without invoking the caller's callback. Some calls supply their own
 * callbacks that ignore the outcome, so callers cannot observe success or failure for those.
 */
package com.jalsaria.imsdk;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public class RongClientWrapper {
	private RongClientWrapper() {
	}

	private static final RongClientWrapper instance = new RongClientWrapper();

	public static RongClientWrapper getInstance() {
		return instance;
	}

	public void getConversationList2(RongIMClient.ResultCallback<List<Conversation>> callback) {
		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().getConversationList(callback);
		}
	}

	public void getTotalUnreadCount2(RongIMClient.ResultCallback<Integer> callback) {
		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().getTotalUnreadCount(callback);
		}
	}

	/**
	 * oldestMessageId and count are passed through unchanged; the paging rules are the library's.
	 */
	public void getHistoryMessages2(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
		}
	}

	public void clearUnreadStatus(Conversation.ConversationType type, String targetId) {
		if (RongIMClient.getInstance() != null) {
			// The result is cast to Boolean and discarded, and errors are ignored, so the caller
			// learns nothing of the outcome.
			RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, new RongIMClient.ResultCallback() {
				public void handleResult(Boolean result) {
				}

				@Override
				public void onSuccess(Object o) {
					handleResult((Boolean) o);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}
			});
		}
	}

	public void deleteMessages2(int messageId) {
		if (RongIMClient.getInstance() != null) {
			// The single id is wrapped in an array because the library call takes a list of ids;
			// the result is discarded as above.
			int[] messageIds = {messageId};
			RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback() {
				public void handleResult(Boolean result) {
				}

				@Override
				public void onSuccess(Object o) {
					handleResult((Boolean) o);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}
			});
		}
	}

	public void setSentStatus(int messageId, Message.SentStatus statusValue) {
		if (RongIMClient.getInstance() != null) {
			// A null callback is passed, so the result is not reported.
			RongIMClient.getInstance().setMessageSentStatus(messageId, statusValue, null);
		}
	}

	public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().removeConversation(type, targetId, callback);
		}
	}

	public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().addToBlacklist(userId, callback);
		}
	}

	public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().removeFromBlacklist(userId, callback);
		}
	}

	public void getBlackList(RongIMClient.GetBlacklistCallback callback) {
		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().getBlacklist(callback);
		}
	}
}
