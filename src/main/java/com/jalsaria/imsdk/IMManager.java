/*
 * Central singleton that connects to the RongIMClient library, sends and receives messages, and
 * hands app-specific work to a pluggable provider, navigator and listeners. Two LRU caches hold
 * user profiles and conversation info. On a miss they answer null at once, then load in the
 * background from unexpired database rows or from the provider, store the result and post it on
 * EventBus. init2 must run before the caches or stores are used. connect installs the listeners
 * that track connection status, which connect, reconnect and disconnect all rely on.
 */
package com.jalsaria.imsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalsaria.imsdk.data.ConversationInfo;
import com.jalsaria.imsdk.data.ConversationUser;
import com.jalsaria.imsdk.database.CacheEntry;
import com.jalsaria.imsdk.database.UserInfos;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import io.rong.imlib.NativeClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.common.DeviceUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.message.HandshakeMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SuspendMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class IMManager {
	private static final IMManager instance = new IMManager();

	private IMManager() {
		// The queue has no bound, and 25 is only its initial capacity, so work waits behind the
		// two core threads instead of growing the pool to three. Its entries must be Comparable,
		// which runAsync provides.
		PriorityBlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<Runnable>(25);

		ThreadFactory threadFactory = new ThreadFactory() {

			private final AtomicInteger mInteger = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "ConnectTask #" + mInteger.getAndIncrement());
			}
		};

		executor = new ThreadPoolExecutor(2, 3, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
	}

	/**
	 * Keyed by peer id and null until init2. A get that misses returns null right away, while
	 * loadItem fills the entry on a background thread and posts it.
	 */
	public PrefetchLruCache<String, ConversationUser> userCache;
	/**
	 * Keyed by target id plus conversation type and null until init2. It behaves like userCache
	 * and is cleared by disconnect.
	 */
	public PrefetchLruCache<ConversationKey, ConversationInfo> conversationCache;
	private RongIMClient client;
	public Context context;
	private ImListener listener;

	private ConversationNavigator navigator;
	private ConversationProvider provider;
	private MessageActionListener actionListener;
	private ConnectionStatusCallback connectionCallback;

	public final long cacheDuration = 86400L;

	/**
	 * Static shortcut to the singleton's listener, which is null until setActionListener is
	 * called.
	 */
	public static MessageActionListener getActionListener() {
		return getInstance().actionListener;
	}

	public static IMManager getInstance() {
		return instance;
	}

	public boolean hasProvider() {
        return this.provider != null;
    }

	public void setNavigator(ConversationNavigator navigator) {
		this.navigator = navigator;
	}

	public void setActionListener(MessageActionListener callback) {
		this.actionListener = callback;
	}

	public void setProvider(ConversationProvider provider) {
		this.provider = provider;
	}

	/**
	 * Must run first: it sets context and builds both caches before the try block, so they exist
	 * even if device setup or message type registration throws.
	 */
	public void init2(Context ctx, String RONGCLOUD_IM_APP_KEY) {
		RongIMClient.init(ctx, RONGCLOUD_IM_APP_KEY);
		context = ctx;
		initCaches(ctx);
		try {
			String dId = DeviceUtils.getDeviceId(ctx, RONGCLOUD_IM_APP_KEY);
			NativeClient.getInstance().init(ctx, RONGCLOUD_IM_APP_KEY, dId);
			MessageTypeRegistrar.registerType(LocationMessage.class);
			MessageTypeRegistrar.registerType(HandshakeMessage.class);
			MessageTypeRegistrar.registerType(SuspendMessage.class);
			MessageTypeRegistrar.registerType(RichContentMessage.class);
			MessageTypeRegistrar.registerType(InformationNotificationMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initCaches(final Context ctx) {
		{
			// User profile and avatar
			final int cacheSize = 250;// totally 250 items
			userCache = new PrefetchLruCache<String, ConversationUser>(cacheSize) {
				@Override
				protected ConversationUser loadItem(String key) {
					// Only an unexpired row is used; an expired or absent row falls through to the
					// provider.
					UserInfos l = UserInfoStore.getInstance(ctx).getValidByKey(key);
					ConversationUser p = null;
					Gson mGson = new Gson();
					if (l == null) {
						if (provider == null) {
							return null;
						}
						p = provider.getUserInfo(key);
						if (p != null && p.getUser() != null) {
							l = new UserInfos();
							l.setPeerId(p.getPeerId());
							l.setInfo(mGson.toJson(p));
							l.setUserId(p.getUser().getId());
							// An existing row, even an expired one, is updated in place. Otherwise
							// a new row is inserted that expires 86,400,000 ms (24 hours) from
							// now.
							if (UserInfoStore.getInstance(ctx).exists(key)) {
								UserInfoStore.getInstance(ctx).updateInfo(l);
							} else {
								UserInfoStore.getInstance(ctx).saveWithExpiry(l, System.currentTimeMillis() + 86400000L); //+设置过期时间
							}
						}
					} else {
						try {
							// Fallback for stored JSON whose avatar is a plain value. For example,
							// {"user":{"avatar":"a.png"}} is rewritten to
							// {"user":{"avatar":{"square":"a.png"}}} and parsed again; any other
							// exception leaves p null.
							p = mGson.fromJson(l.getInfo(), ConversationUser.class);
						} catch (JsonSyntaxException e) {
							try {
								JSONObject obj = new JSONObject(l.getInfo());
								JSONObject user = (JSONObject) obj.get("user");
								Object avatar = user.get("avatar");
								JSONObject avatarObject = new JSONObject();
								avatarObject.put("square", avatar);
								user.put("avatar", avatarObject);
								p = mGson.fromJson(obj.toString(), ConversationUser.class);
							} catch (JSONException e1) {
								e1.printStackTrace();
								p = null;
							}
						}catch (Exception r) {

						}
					}
					// Putting the result into the cache lets the next get succeed, and the
					// EventBus post lets subscribers refresh once the background load ends.
					if (key != null && p != null) {
						userCache.put(key, p);
						EventBus.getDefault().post(p);
					}
					return p;
				}
			};
		}

		{
			final int cacheSize = 250;
			conversationCache = new PrefetchLruCache<ConversationKey, ConversationInfo>(cacheSize) {
				@Override
				protected ConversationInfo loadItem(final ConversationKey key) {
					if (key == null) {
						return null;
					}

					// Rows are found by target id only, so keys that differ only in conversation
					// type share one database row.
					CacheEntry l = GroupInfoStore.getInstance(ctx).getValidByTarget(key.targetId);
					ConversationInfo p = null;

					Gson mGson = new Gson();
					if (l == null) {
						if (provider == null) {
							return null;
						}
						p = provider.getConversationInfo(key);
						if (p != null) {
							l = new CacheEntry();
							// The row key comes from the returned info's target id, while exists
							// below checks the requested key's target id.
							l.setKey(p.getTargetId());
							l.setValue(mGson.toJson(p));
							if (GroupInfoStore.getInstance(ctx).exists(key.targetId)) {
								GroupInfoStore.getInstance(ctx).updateInfo(l);
							} else {
								GroupInfoStore.getInstance(ctx).saveWithExpiry(l, System.currentTimeMillis() + 86400000L);
							}
						}
					} else {
						// Stored JSON is parsed directly, without the avatar fallback used for
						// users.
						p = mGson.fromJson(l.getValue(), ConversationInfo.class);
					}
					if (key.targetId != null && p != null) {
						conversationCache.put(key, p);
						EventBus.getDefault().post(p);
					}
					return p;
				}
			};
		}

	}

	/**
	 * Returns null before init2 or for an empty id. On a first miss it also returns null and loads
	 * in the background.
	 */
	public ConversationUser getUser(String uId) {
		return (IMManager.getInstance().userCache == null) || TextUtils.isEmpty(uId) ? null : IMManager.getInstance().userCache.get(uId);
	}

	/**
	 * With fetch set, the provider is called on the current thread and the result is cached,
	 * stored and posted. Without it, the cache answers, possibly with null while a load starts.
	 */
	public ConversationInfo loadConversation(ConversationKey key, boolean fetch) {
		ConversationInfo info;
		if (fetch) {
			info = this.fetchConversation(key);
			if (info != null) {
				saveConversation(info, key);
				EventBus.getDefault().post(info);
			}
		} else {
			info = getCachedConversation(key);
		}
		return info;
	}

	/**
	 * Precondition: setProvider must have been called, since provider is used directly.
	 */
	public ConversationInfo fetchConversation(final ConversationKey key) {
		return provider.getConversationInfo(key);
	}

	/**
	 * Requires init2 (cache and context). The memory cache is updated first, then the database row
	 * is updated or inserted with a 24-hour expiry.
	 */
	public void saveConversation(final ConversationInfo info, final ConversationKey key) {
		IMManager.getInstance().conversationCache.put(key, info);

		CacheEntry l = new CacheEntry();
		l.setKey(info.getTargetId());
		l.setValue(new Gson().toJson(info));
		if (GroupInfoStore.getInstance(context).exists(key.targetId)) {
			GroupInfoStore.getInstance(context).updateInfo(l);
		} else {
			GroupInfoStore.getInstance(context).saveWithExpiry(l, System.currentTimeMillis() + 86400000L);
		}
	}

	/**
	 * key must be non-null because its target id is read here.
	 */
	public ConversationInfo getCachedConversation(final ConversationKey key) {
		return IMManager.getInstance().conversationCache == null || TextUtils.isEmpty(key.getTargetId()) ? null : IMManager.getInstance().conversationCache.get(key);
	}

	public void setListener(ImListener listener) {
		this.listener = listener;
	}

	public String getCurrentToken() {
		return provider != null ? provider.getUserToken(context) : null;
	}


	/**
	 * Guarded by its own lock, because filters are added and removed from app code while the
	 * receive callback iterates them on the library's thread.
	 */
	private final List<MessageFilter> messageFilters = new ArrayList<>();

	public void addMessageFilter(MessageFilter filter) {
		synchronized (messageFilters) {
			messageFilters.add(filter);
		}
	}

	public void removeMessageFilter(MessageFilter filter) {
		synchronized (messageFilters) {
			messageFilters.remove(filter);
		}
	}

	/**
	 * Passes every received message to the listener together with whether any filter accepted it.
	 * Null or unknown messages skip the filters and arrive as not accepted, and the callback
	 * returns true in every case.
	 */
	private final RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
		@Override
		public boolean onReceived(Message msg, int left) {
			boolean accept = false;
			if (msg != null && !(msg.getContent() instanceof UnknownMessage)) {
				// Messages with this object name trigger a synchronous provider refresh of their
				// conversation.
				if (msg.getObjectName().equals("BX:Sysntf")) {
					getInstance().loadConversation(new IMManager.ConversationKey(msg.getTargetId(), msg.getConversationType()), true);
				}

				if (messageFilters != null) {
					synchronized (messageFilters) {
						for (MessageFilter filter : messageFilters) {
							// The call comes before the || so each filter still runs after an
							// earlier one has accepted.
							accept = filter.accept(msg) || accept;
						}
					}
				}
			}

			if (listener != null) {
				listener.onMessageReceived(msg, accept);
			}
			return true;
		}
	};

	/**
	 * Set only by the status listener installed in connect, so it reads DISCONNECTED until the
	 * first connect.
	 */
	private RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

	public RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectionStatus() {
		return connectionStatus;
	}


	/**
	 * Counts token failures: it is raised after each onTokenIncorrect and reset on success.
	 */
	private int retryCount = 0;

	/**
	 * Does nothing while connected or connecting.
	 */
	public void connect(final String token) {
		if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == connectionStatus || RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING == connectionStatus) {
			return;
		}

		// Trace: after two token failures the count is 2, so the next call resets it to 0 and
		// returns without connecting, which ends the reconnect loop.
		if (retryCount > 1) {
			retryCount = 0;
			return;
        }

		client = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onSuccess(String s) {
				handleConnected(s);
			}

			@Override
			public void onTokenIncorrect() {
				if (provider != null) {
					provider.onTokenInvalid();
				}

				if (listener != null && getConnectionStatus() != null) {
					listener.onConnectionError(getConnectionStatus().getMessage(), -1);
                }
				// Schedules a retry with the provider's cached token; the count bump below makes
				// the guard above end the loop.
				reconnect();
				retryCount++;
			}

			// Requires a provider, which is used directly. The token is posted on EventBus, and
			// disconnect later posts an empty string.
			public void handleConnected(String s) {
				retryCount = 0;
				provider.onLoggedIn();
				EventBus.getDefault().post(token);
				if (listener != null) {
					listener.onConnected();
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {

				if (listener != null && getConnectionStatus() != null && e != null) {
					listener.onConnectionError(getConnectionStatus().getMessage(), e.getValue());
				}
				Log.e("RongIM", "RongIM: connect failed, " + e.getMessage());
			}
		});
		// Receive and status listeners are set again on each call that passes the guards.
		RongIMClient.setOnReceiveMessageListener(receiveListener);
		RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
			@Override
			public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
				// This stored status drives the guard in connect and getConnectionStatus.
				IMManager.this.connectionStatus = connectionStatus;
				if (RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT == IMManager.this.connectionStatus && listener != null) {
					listener.onKickedOffline();
				}
				if (connectionCallback != null) {
					connectionCallback.onConnectionStatus(IMManager.this.connectionStatus.getMessage());
				}
			}

		});
	}

	public void setConnectionCallback(ConnectionStatusCallback connectionCallback) {
		this.connectionCallback = connectionCallback;
	}

	/**
	 * Runs on the executor. Without a provider, or with an empty cached token, it does nothing,
	 * and any exception from connect is only logged.
	 */
	public void reconnect() {

		IMManager.getInstance().runAsync(new Runnable() {
			@Override
			public void run() {
				String t = "";
				if (provider != null) {
					t = provider.getCachedToken();
				}
				if (!TextUtils.isEmpty(t)) {
					try {
						connect(t);
					} catch (Exception e) {
						Log.e("RongIMClient", "connect failed: " + e.toString());
					}
				}
			}
		});
	}

	public void logout() {
		if (client != null) {
			client.logout();
		}
	}

	/**
	 * In order, on the executor: disconnect the client and post an empty string, clear
	 * conversation cache (user cache is kept), tell provider the token is invalid, then try to
	 * reconnect with the cached token.
	 */
	public void disconnect() {
		IMManager.getInstance().runAsync(new Runnable() {
			@Override
			public void run() {
				if (client != null) {
					client.disconnect();
                    EventBus.getDefault().post("");
				}

				if (conversationCache != null) {
					conversationCache.evictAll();
				}

				if (provider != null) {
					provider.onTokenInvalid();
				}
				reconnect();
			}
		});
	}

	public interface ImListener {
		void onMessageReceived(Message message, boolean accepted);

		void onMessageSending(MessageContent content);


		void onConnectionError(String code, int errorCode);

		void onConnected();

		void onKickedOffline();

	}


	/**
	 * Cache key built from target id and conversation type. Both must be non-null, since equals
	 * and hashCode use them directly.
	 */
	public static class ConversationKey {
		private String targetId;

		private Conversation.ConversationType conversationType;

		public ConversationKey(String targetId, Conversation.ConversationType p) {
			this.targetId = targetId;
			this.conversationType = p;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof ConversationKey) {
				ConversationKey key = (ConversationKey) o;
				// Both fields must match, so ("42", PRIVATE) and ("42", GROUP) are different keys.
				return key.targetId.equals(this.targetId) && key.conversationType.equals(this.conversationType);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return this.targetId.hashCode() + conversationType.hashCode();
		}

		public String getTargetId() {
			return targetId;
		}

		public Conversation.ConversationType getConversationType() {
			return conversationType;
		}

	}


	/**
	 * Does nothing until connect has set a client. The listener sees the content before it is
	 * sent.
	 */
	public void sendMessage(final Conversation.ConversationType conversationType, final String targetId, MessageContent content, final RongIMClient.SendMessageCallback sendCallback, final RongIMClient.ResultCallback<Message> resultCallback) {
		if (client == null) {
			return;
		}

		if (listener != null) {
			listener.onMessageSending(content);
		}

		// Image sends map the image callbacks onto the two given callbacks: attach goes to
		// resultCallback, and success or error goes to sendCallback with the message id. Progress
		// is ignored, and both callbacks must be non-null.
		if (content instanceof ImageMessage) {
			client.sendImageMessage(conversationType, targetId, content, null, null, new RongIMClient.SendImageMessageCallback() {
				@Override
				public void onAttached(Message message) {
					resultCallback.onSuccess(message);
				}

				@Override
				public void onError(Message message, RongIMClient.ErrorCode errorCode) {
					sendCallback.onError(message.getMessageId(), errorCode);
				}

				@Override
				public void onSuccess(Message message) {
					sendCallback.onSuccess(message.getMessageId());
				}

				@Override
				public void onProgress(Message message, int i) {

				}
			});
		} else {
			client.sendMessage(conversationType, targetId, content, null, null, sendCallback, resultCallback);
		}
	}


	/**
	 * Nothing happens when no navigator has been set.
	 */
	public void dispatchNavigation(Context context, Conversation.ConversationType type, String targetId, HashMap<String, Object> extras) {
		if (navigator != null) {
			navigator.navigate(context, type, targetId, extras);
		}
	}

	/**
	 * Packs extras and report text under "extras" and "report_msg" and sends them through the
	 * navigator as a private conversation.
	 */
	public void reportMessage(Context context, String targetId, HashMap<String, String> extras, String report_msg) {
		HashMap<String, Object> obj = new HashMap<String, Object>();
		obj.put("extras", extras);
		obj.put("report_msg", report_msg);
		dispatchNavigation(context, Conversation.ConversationType.PRIVATE, targetId, obj);
	}

	private final ThreadPoolExecutor executor;

	/**
	 * Each runnable is wrapped in a PriorityTask so the priority queue can compare it; a null
	 * runnable is ignored.
	 */
	public void runAsync(final Runnable runnable) {
		if (runnable != null) {
			PriorityTask t = new PriorityTask() {
				@Override
				public void run() {
					runnable.run();
				}
			};

			executor.execute(t);
		}
	}

	public interface ConversationNavigator {
		void navigate(Context context, Conversation.ConversationType type, String targetId, HashMap<String, Object> extras);
	}

	/**
	 * App-side source of conversation and user info and of tokens, plus hooks for token
	 * invalidation and successful login.
	 */
	public interface ConversationProvider {
		ConversationInfo getConversationInfo(ConversationKey key);

		ConversationUser getUserInfo(String uid);

		String getUserToken(Context ctx);


		String getCachedToken();

		void onTokenInvalid();

		void onLoggedIn();

	}

	public interface ConnectionStatusCallback {
		void onConnectionStatus(String statue);
	}

	/**
	 * Only reports whether connect has produced a client, whatever connectionStatus says.
	 */
	public boolean isConnected() {
		return client != null;
	}

	public interface MessageActionListener {
		void onMessageTapped(Context ctx, Message message);

		void onVoiceMessageClick(Context ctx, Message message, MessageExtra extra);

		void onImageMessageClick(Context ctx, Message message);


		void onMessageBound(Context ctx, Message message);

		void onDefaultMessageClick(Context ctx, Message message);

		void onLocationMessageClick(Context ctx, Message message);

		void onMessageClick(Context ctx, Message message);

	}

	/**
	 * Message filters vote on each received message; one accepting filter makes the message count
	 * as accepted.
	 */
	public interface MessageFilter {
		boolean accept(Message msg);
	}

	public interface MessageExtra {
	}
}
