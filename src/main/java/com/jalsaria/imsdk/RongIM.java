/*
 * Singleton facade over the RongCloud client: it connects with a token from a registered
 * AccountListener, fans incoming messages out to handlers, and serves user and conversation info
 * through two caches backed by local databases and the listener's API calls. init must run first,
 * because it stores the context and builds the caches; until then the non-forced lookups return
 * null. connect installs the receive and connection-status listeners, and retries after a rejected
 * token go back through enableChat on the background executor, which switchAccount also uses.
 * Cache lookups read the database first, then the API, then write back to both stores and post the
 * value on EventBus.
 */
package com.jalsaria.imsdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalsaria.imsdk.database.GroupInfos;
import com.jalsaria.imsdk.database.UserInfos;

import de.greenrobot.event.EventBus;

import io.rong.imlib.NativeClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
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
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RongIM {

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance always
     * returns this one object.
     */
    private static final RongIM ourInstance = new RongIM();
    public RongCache<String, UserInfos> userInfoCache;
    public RongCache<TargetIdAndType, GroupInfos> groupInfoCache;
    /**
     * Lifetime of stored rows in seconds. Writers compute currentTimeMillis + 86400 * 1000, so a
     * row written at time t expires at t + 86,400,000 ms, one day later.
     */
    public final long userInfoDbDurant = 86400l;
    /**
     * Built in the constructor with 2 core and 3 maximum threads over a PriorityBlockingQueue. The
     * 25 there is only an initial capacity, so the queue is unbounded, and ThreadPoolExecutor adds
     * threads beyond the core only when an offer to the queue fails. At most 2 threads therefore
     * run, and further tasks wait in the queue's order.
     */
    private final ThreadPoolExecutor executor;
    private AccountListener accountListener;
    private ConversationBehavior conversationBehavior;
    private RongGlobalMessageHandler globalListener;
    /**
     * Guarded by synchronizing on the list itself, both here and in the receive loop, so a handler
     * can't be added or removed while a message is being dispatched.
     */
    private final List<RongMessageHandler> listeners = new ArrayList<>();

    /**
     * Always returns true to the client. The global handler is called for every callback,
     * including null messages and UnknownMessage content, and for those it receives false.
     */
    private final RongIMClient.OnReceiveMessageListener listener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            boolean globalResult = false;
            if (message != null && !(message.getContent() instanceof UnknownMessage)) {
                // Messages with this object name force a fresh API fetch of the conversation info
                // on this thread, before any handler runs, when an account listener is registered.
                if (accountListener != null && message.getObjectName().equals("BX:Sysntf")) {
                    getConversationInfoByTargetId(new TargetIdAndType(message.getTargetId(), message.getConversationType()), true);
                }
                if (listeners != null) {
                    synchronized (listeners) {
                        // Every handler runs with no early exit, and globalResult becomes true if
                        // any of them returns true; a handler registered twice runs twice.
                        for (RongMessageHandler handler : listeners) {
                            if (handler.handleMessage(message)) {
                                globalResult = true;
                            }
                        }
                    }
                }
            }
            if (globalListener != null) {
                globalListener.handleMessage(message, globalResult);
            }
            return true;
        }
    };
    private RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private RongIMClient rongIMClient;
    private int retryCount = 0;
    private IMClickListener imClickListener;
    public Context context;

    private RongIM() {

        // AtomicInteger매개변수를 받는 이유：ThreadPoolExecutor에서 새 스레드를 생성하는 순서, 또는 식별자 이름을 나타냅니다.
        final BlockingQueue<Runnable> mWorkQueue = new PriorityBlockingQueue<>(25);
        final ThreadFactory mThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull final Runnable r) {
                return new Thread(r, "ConnectTask #" + mCount.getAndIncrement());
            }
        };

        // 매개변수：코어 스레드 수, 스레드 풀의 최대 스레드 수, 비활성 스레드가 새 태스크를 기다리는 최대 대기 시간, 대기 시간의 단위, 태스크를 저장하는 데 사용되는 큐, 스레드 팩토리
        executor = new ThreadPoolExecutor(2, 3, 1, TimeUnit.SECONDS, mWorkQueue, mThreadFactory);
    }

    /**
     * Static shortcut through the singleton; it stays null until registerIMClickListener is
     * called.
     */
    public static IMClickListener getImClickListener() {
        return getInstance().imClickListener;
    }

    public static RongIM getInstance() {
        return ourInstance;
    }

    public boolean isAccountListenerRegistered() {
        return accountListener != null;
    }

    public void setConversationBehavior(ConversationBehavior conversationBehavior) {
        this.conversationBehavior = conversationBehavior;
    }

    public void registerIMClickListener(IMClickListener listener) {
        this.imClickListener = listener;
    }

    public void registerAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    /**
     * RongCloud 클라이언트, 캐시 및 사용자 정의 메시지 유형을 초기화합니다.
     *
     * @param context 사용 중인 애플리케이션 컨텍스트
     */
    public void init(Context context) {
        RongIMClient.init(context);
        this.context = context;
        // The caches are built before the try block, so lookups still work even if native init or
        // a registration below throws.
        initCache(context);
        // An exception escaping any step is printed and swallowed, and every step after the
        // failing one is skipped.
        try {
            NativeClient.init(context, "YOUR_RONG_APP_KEY");
            RongRegister.registerMessageType(LocationMessage.class);
            RongRegister.registerMessageType(HandshakeMessage.class);
            RongRegister.registerMessageType(SuspendMessage.class);
            RongRegister.registerMessageType(RichContentMessage.class);
            RongRegister.registerMessageType(InformationNotificationMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSystemId(String targetId) {
        // Case-insensitive prefix test: "BX12" and "bx12" give true, while null, "" and "ab" give
        // false.
        return !TextUtils.isEmpty(targetId) && targetId.toLowerCase().startsWith("bx");
    }

    private void initCache(final Context context) {
        userInfoCache = new RongCache<String, UserInfos>(250) {
            @Override
            protected UserInfos obtainValue(String targetId) {
                // 먼저 로컬 DB를 조회하고, 없으면 API에서 가져와 DB에 저장합니다.
                UserInfos information = UserInfoDBManager.getInstance(context).getUserInfoByPeerId(targetId);
                // getUserInfoByPeerId returns null for expired rows, so an expired entry also
                // falls through to the API. Without an account listener, a miss stays null.
                if (information == null && RongIM.this.accountListener != null) {
                    information = RongIM.this.accountListener.getUserInfoFromApi(targetId);
                    if (information != null) {
                        // For an existing row, the update writes peerId, source and userId, and
                        // the insertOrReplace below then runs as well, storing the whole object
                        // with a fresh expiry.
                        if (UserInfoDBManager.getInstance(context).hasPeerId(targetId)) {
                            UserInfoDBManager.getInstance(context).updateUserInfosByPeerId(information);
                        }
                        UserInfoDBManager.getInstance(context).insertOrReplaceUserInfo(information, System.currentTimeMillis() + userInfoDbDurant * 1000l);
                    }
                }

                // targetId와 정보가 모두 있을 때만 캐시에 넣습니다.
                if (targetId == null || information == null) {
                    return information;
                }
                // 여기서 값을 설정한 다음 데이터를 업데이트하겠습니다.
                RongIM.this.userInfoCache.put(targetId, information);
                // Posted for database hits as well as API results, whenever both the id and the
                // value are non-null.
                EventBus.getDefault().post(information);
                return information;
            }
        };
        groupInfoCache = new RongCache<TargetIdAndType, GroupInfos>(250) {
            @Override
            protected GroupInfos obtainValue(TargetIdAndType idAndType) {
                // A null key returns null without touching the database.
                if (idAndType == null) {
                    return null;
                }
                // 먼저 로컬 DB를 조회하고, 없으면 API에서 가져와 DB에 저장합니다.
                GroupInfos information = GroupInfoDBManager.getInstance(context).getGroupInfoById(idAndType.targetId);
                // The database lookup uses only targetId, so the conversation type affects only
                // the API call and the cache key.
                if (information == null && RongIM.this.accountListener != null) {
                    information = RongIM.this.accountListener.getConversationInfoFromApi(idAndType);
                    if (information != null) {
                        if (GroupInfoDBManager.getInstance(context).hasGroupId(idAndType.targetId)) {
                            GroupInfoDBManager.getInstance(context).updateGroupInfos(information);
                        }
                        GroupInfoDBManager.getInstance(context).insertOrReplaceGroupInfo(information, System.currentTimeMillis() + userInfoDbDurant * 1000l);
                    }
                }
                // targetId와 정보가 모두 있을 때만 캐시에 넣습니다.
                if (idAndType.targetId == null || information == null) {
                    return information;
                }
                // 여기서 값을 설정한 다음 데이터를 업데이트하겠습니다.
                RongIM.this.groupInfoCache.put(idAndType, information);
                EventBus.getDefault().post(information);
                return information;
            }
        };
    }

    public UserInfos getUserInfoByTargetId(String targetId) {
        // Returns null when init has not built the cache yet or the id is null or empty.
        if (RongIM.getInstance().userInfoCache != null && !TextUtils.isEmpty(targetId)) {
            return RongIM.getInstance().userInfoCache.get(targetId);
        }
        return null;
    }

    /**
     * With forceUpdate true, the cache and the stored row are skipped for reading: the API result
     * is written to both, and a null result leaves them unchanged.
     */
    public GroupInfos getConversationInfoByTargetId(TargetIdAndType targetIdAndType, boolean forceUpdate) {
        if (forceUpdate) {
            // Requires a registered account listener; the receive path checks for one before
            // calling this.
            GroupInfos information = accountListener.getConversationInfoFromApi(targetIdAndType);
            if (information != null) {
                RongIM.getInstance().groupInfoCache.put(targetIdAndType, information);

                // Update and insert are exclusive here, so an existing row keeps its old expiry.
                // Unlike the cache path, nothing is posted on EventBus.
                if (GroupInfoDBManager.getInstance(context).hasGroupId(targetIdAndType.targetId)) {
                    GroupInfoDBManager.getInstance(context).updateGroupInfos(information);
                } else {
                    GroupInfoDBManager.getInstance(context).insertOrReplaceGroupInfo(information, System.currentTimeMillis() + userInfoDbDurant * 1000l);
                }
            }

            return information;
        } else {
            return getConversationInfoByTargetId(targetIdAndType);
        }
    }

    public GroupInfos getConversationInfoByTargetId(TargetIdAndType targetIdAndType) {
        // targetIdAndType must be non-null; an empty target id yields null.
        if (RongIM.getInstance().groupInfoCache != null && !TextUtils.isEmpty(targetIdAndType.getTargetId())) {
            return RongIM.getInstance().groupInfoCache.get(targetIdAndType);
        }
        return null;
    }

    public void setGlobalListener(RongGlobalMessageHandler globalListener) {
        this.globalListener = globalListener;
    }

    public String getMyAccountId(Context context) {
        return accountListener != null ? accountListener.getMyAccountId(context) : null;
    }

    /**
     * ArrayList allows duplicates, and remove drops only the first matching entry.
     */
    public void registerMessageListener(RongMessageHandler listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void unregisterMessageListener(RongMessageHandler listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Starts as DISCONNECTED and changes only through the status listener that connect installs.
     */
    public RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectionStatus() {
        return status;
    }

    public void connect(final String token) {
        // Called again while already connected, this returns without touching the client or the
        // listeners.
        if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == status) {
            return;
        }
        // Caps the retry chain. With retryCount at 0, a rejected token makes it 1 and enableChat
        // calls connect again, which proceeds. A second rejection makes it 2, so the next call
        // resets it to 0 and stops. That gives two attempts per chain.
        if (retryCount > 1) {
            retryCount = 0;
            return;
        }
        // rongIMClient is assigned only here, and sendMessage and logout depend on it.
        rongIMClient = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // logOut runs before enableChat, and enableChat asks the listener for a token
                // again on the background executor.
                if (accountListener != null) {
                    accountListener.logOut();
                }
                enableChat();
                retryCount++;
            }

            @Override
            public void onSuccess(String s) {
                retryCount = 0;
                if (accountListener != null) {
                    accountListener.logIn();
                }
                // The token string is posted as the success event.
                EventBus.getDefault().post(token);
            }

            // Other connection errors neither retry nor change retryCount.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Both listeners are set on every connect call that gets past the two early returns above.
        RongIMClient.setOnReceiveMessageListener(listener);
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                status = connectionStatus;
                // Only KICKED_OFFLINE_BY_OTHER_CLIENT and SERVER_INVALID reach the global handler;
                // every status is still stored in status.
                if (RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT == status && globalListener != null) {
                    globalListener.onKickedOffline();
                }
                if (RongIMClient.ConnectionStatusListener.ConnectionStatus.SERVER_INVALID == status && globalListener != null) {
                    globalListener.onConnectError();
                }
            }
        });
    }

    /**
     * Runs on the executor. Without an account listener the token stays empty and no connection is
     * attempted, and any exception thrown by connect is discarded.
     */
    public void enableChat() {
        executeBackground(new Runnable() {
            @Override
            public void run() {
                String token = "";
                if (accountListener != null) {
                    token = accountListener.getToken();
                }
                if (!TextUtils.isEmpty(token)) {
                    // 연결 중 발생한 예외는 무시합니다.
                    try {
                        connect(token);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public void logout() {
        // Does nothing until connect has created the client.
        if (rongIMClient != null) {
            rongIMClient.logout();
        }
    }

    /**
     * Order on the background thread: disconnect and post a String event, call logOut, then queue
     * a new enableChat task rather than connecting inline.
     */
    public void switchAccount() {
        executeBackground(new Runnable() {
            @Override
            public void run() {
                if (rongIMClient != null) {
                    rongIMClient.disconnect();
                    EventBus.getDefault().post("");
                }
                if(accountListener != null) {
                    accountListener.logOut();
                }
                // 새 계정으로 다시 연결합니다.
                enableChat();
            }
        });
    }

    /**
     * Requires connect to have set rongIMClient. onPreSendMessage runs before either send path,
     * and it receives the content even when the type is unsupported.
     */
    public void sendMessage(ConversationType type, String targetId, MessageContent msg, final RongIMClient.SendMessageCallback callback,
                            final RongIMClient.ResultCallback<Message> resultCallback) {
        if (globalListener != null) {
            globalListener.onPreSendMessage(msg);
        }
        if (msg instanceof ImageMessage) {
            // Adapts the image callback: onSuccess passes the message id to callback, onError
            // passes only the error code, onAttached goes to resultCallback, and progress is
            // ignored.
            rongIMClient.sendImageMessage(type, targetId, msg, null, null, new RongIMClient.SendImageMessageCallback() {
                @Override
                public void onSuccess(final Message message) {
                    callback.onSuccess(message.getMessageId());
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    // nothing will do for result callback
                    callback.onError(errorCode);
                }

                @Override
                public void onProgress(Message message, int i) {

                }

                @Override
                public void onAttached(Message message) {
                    resultCallback.onSuccess(message);
                }
            });
        } else {
            // Non-image content passes both callbacks straight to the client.
            rongIMClient.sendMessage(type, targetId, msg, null, null, callback, resultCallback);
        }
    }

    public void startConversation(Context context, ConversationType type, String targetId, Object extras) {
        // Without a registered behavior, the call does nothing.
        if (conversationBehavior != null) {
            conversationBehavior.startConversation(context, type, targetId, extras);
        }
    }

    /**
     * A null runnable is ignored; others are wrapped in PriorityRunnable before reaching the
     * priority queue.
     */
    public void executeBackground(final Runnable runnable) {
        if (runnable != null) {
            PriorityRunnable priorityRunnable = new PriorityRunnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            };
            executor.execute(priorityRunnable);
        }
    }

    public interface ConversationBehavior {
        void startConversation(Context context, ConversationType type, String targetId, Object extras);
    }

    /**
     * Supplies identity, tokens and API lookups to the connection and cache code; several paths do
     * nothing or return null when it is missing.
     */
    public interface AccountListener {

        public String getMyAccountId(Context context);

        public UserInfos getUserInfoFromApi(String targetId);

        public GroupInfos getConversationInfoFromApi(TargetIdAndType targetIdAndType);

        public String getToken();

        public void logIn();

        public void logOut();

    }

    /**
     * A true return from any handler is passed to the global handler's handleMessage as
     * otherCanHandle.
     */
    public interface RongMessageHandler {

        boolean handleMessage(Message message);

    }

    public interface RongGlobalMessageHandler {

        void handleMessage(Message message, boolean otherCanHandle);

        void onKickedOffline();

        void onConnectError();

        void onPreSendMessage(MessageContent content);

    }

    public interface IMClickListener {

        void messageViewTrack(Context context, Message message);

        void messageClickTrack(Context context, Message message);

        void otherMessageContentClick(Context context, Message message);

        void avatarClick(Context context, Message message);

        void imageMessageClick(Context context, Message message);

        void voiceMessageClick(Context context, Message message, VoicePlayListener listener);

        void locationMessageClick(Context context, Message message);

    }

    public interface VoicePlayListener {

        void onPrepare();

        void onProgress(float progress);

        void onStop();

    }

    /**
     * 대화 대상 ID와 대화 유형의 조합
     */
    public static class TargetIdAndType {
        private String targetId;
        private ConversationType type;

        public TargetIdAndType(String targetId, ConversationType type) {
            this.targetId = targetId;
            this.type = type;
        }

        /**
         * Both fields must be non-null on both objects, otherwise equals throws.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof TargetIdAndType) {
                TargetIdAndType idAndType = (TargetIdAndType) o;
                return idAndType.targetId.equals(targetId) && idAndType.type.equals(type);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The hash is the sum of the field hashes. Changing a key through its setters after it
            // is used in groupInfoCache changes the hash, so later lookups no longer find the
            // entry.
            return targetId.hashCode() + type.hashCode();
        }

        public String getTargetId() {
            return targetId;
        }

        public ConversationType getType() {
            return type;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setType(ConversationType type) {
            this.type = type;
        }
    }
}
