// Stand-in for the IM SDK (not served by any registry): a small working IM client. It keeps the
// user's conversations, messages, unread counts and blacklist in a SQLite database on the device,
// and exchanges messages with other users through the app's backend (the host set in the
// preferences "host_config"/"host_url_2"): a send posts the message there, and while connected the
// client fetches this user's new messages from there and hands them to the receive listener.
// Results of local operations are given on the caller's thread, those of the server on the main
// thread; received messages arrive on the client's own thread.
package io.rong.imlib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIMClient {

    /**
     * Only these codes exist here; any other server code becomes UNKNOWN, where the SDK's
     * ErrorCode names many more.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        REJECTED_BY_BLACKLIST(405, "rejected: you are on the receiver's blacklist"),
        NOT_IN_GROUP(22406, "not a member of the group"),
        FORBIDDEN_IN_GROUP(22408, "not allowed to speak in the group"),
        NOT_CONNECTED(30001, "not connected"),
        NETWORK_UNAVAILABLE(30002, "the server cannot be reached");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        static ErrorCode of(int value) {
            for (ErrorCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return UNKNOWN;
        }
    }

    public interface ConnectionStatusListener {
        /**
         * The SDK's enum also has NETWORK_UNAVAILABLE and TOKEN_INCORRECT; here a refused token
         * reaches only ConnectCallback.onTokenIncorrect, and a lost network only the callback's
         * onError.
         */
        enum ConnectionStatus {
            CONNECTED("connected"),
            CONNECTING("connecting"),
            DISCONNECTED("disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("logged in on another device"),
            SERVER_INVALID("server invalid");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetBlacklistCallback {
        public abstract void onSuccess(String[] userIds);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Server answers that are no ErrorCode. */
    private static final int TOKEN_INCORRECT = 31004;
    private static final int KICKED_OFFLINE = 31010;
    private static final long POLL_INTERVAL = 1000;

    private static Context context;
    private static RongIMClient client;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;

    private Store store;
    private final ExecutorService network = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** This user's IM id: the owner of the local data, kept from the last connection. */
    private volatile String owner;
    private volatile String token;
    private volatile Thread poller;
    /** Counts connects and disconnects: a newer one supersedes what an older one started. */
    private final AtomicInteger generation = new AtomicInteger();


    public static void init(Context ctx) {
        init(ctx, null);
    }

    /** Binds the one client to the app: its store, and the user of the last connection. */
    public static synchronized void init(Context ctx, String appKey) {
        context = ctx.getApplicationContext();
        NativeClient.registerMessageType(TextMessage.class);
        NativeClient.registerMessageType(ImageMessage.class);
        NativeClient.registerMessageType(VoiceMessage.class);
        NativeClient.registerMessageType(ContactNotificationMessage.class);
        if (client == null) {
            client = new RongIMClient();
        } else {
            client.disconnect();
        }
        client.store = new Store(context);
        client.owner = client.prefs().getString("user", null);
    }

    public static RongIMClient getInstance() {
        return client;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        if (type.getAnnotation(MessageTag.class) == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        NativeClient.registerMessageType(type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Checks the token with the server in the background; the callback answers on the main thread. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient im = client;
        im.stopPolling();
        final int connection = im.generation.incrementAndGet();
        im.token = token;
        im.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        im.network.execute(() -> {
            if (connection != im.generation.get()) {
                return;
            }
            try {
                JSONObject result = (JSONObject) im.call("Im.connect", "token", token,
                        "deviceId", String.valueOf(NativeClient.getInstance().deviceId));
                final String userId = result.getString("userId");
                if (connection != im.generation.get()) {
                    return;
                }
                im.owner = userId;
                im.prefs().edit().putString("user", userId).apply();
                im.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                im.startPolling(token, result.getString("session"), connection);
                im.main.post(() -> callback.onSuccess(userId));
            } catch (ServerError e) {
                if (connection != im.generation.get()) {
                    return;
                }
                im.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                im.main.post(() -> {
                    if (e.code == TOKEN_INCORRECT) {
                        callback.onTokenIncorrect();
                    } else {
                        callback.onError(ErrorCode.of(e.code));
                    }
                });
            } catch (IOException | JSONException | ClassCastException e) {
                if (connection != im.generation.get()) {
                    return;
                }
                im.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                im.main.post(() -> callback.onError(ErrorCode.NETWORK_UNAVAILABLE));
            }
        });
        return im;
    }

    public void disconnect() {
        generation.incrementAndGet();
        stopPolling();
        token = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Disconnects and forgets the user, so local data stays hidden until the next connection. */
    public void logout() {
        disconnect();
        owner = null;
        prefs().edit().remove("user").apply();
    }

    // ---- sending

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback,
                            ResultCallback<Message> resultCallback) {
        // pushContent and pushData are ignored here; the SDK uses them for the offline push
        // notification.
        final Message message = save(type, targetId, content);
        if (resultCallback != null) {
            resultCallback.onSuccess(message);
        }
        final String json = new String(content.encode(), StandardCharsets.UTF_8);
        network.execute(() -> {
            final ErrorCode error = deliver(message, json);
            main.post(() -> {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(message.getMessageId());
                } else {
                    callback.onError(message.getMessageId(), error);
                }
            });
        });
    }

    /** The image's bytes travel with the message; the local file stays with the sender. */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, final MessageContent content,
                                 String pushContent, String pushData, final SendImageMessageCallback callback) {
        final Message message = save(type, targetId, content);
        callback.onAttached(message);
        // onProgress is never called here, while the SDK reports upload progress through it.
        network.execute(() -> {
            ErrorCode error;
            try {
                // The image goes base64-encoded inside the message body; the SDK uploads it to its
                // file server and sends the remote URL with a thumbnail.
                JSONObject wire = new JSONObject(new String(content.encode(), StandardCharsets.UTF_8));
                wire.remove("thumUri");
                wire.remove("localUri");
                wire.put("data", Base64.encodeToString(read(((ImageMessage) content).getLocalUri()), Base64.NO_WRAP));
                error = deliver(message, wire.toString());
            } catch (IOException | JSONException | RuntimeException e) {
                error = ErrorCode.UNKNOWN;
                store.setSentStatus(owner, message.getMessageId(), Message.SentStatus.FAILED);
            }
            final ErrorCode result = error;
            main.post(() -> {
                if (result == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, result);
                }
            });
        });
    }

    private Message save(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = new Message();
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setContent(content);
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag != null ? tag.value() : null);
        message.setSenderUserId(owner);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        message.setReceivedTime(message.getSentTime());
        message.setUId(UUID.randomUUID().toString());
        message.setMessageId(store.insert(owner, message));
        return message;
    }

    /** Posts the message to the server and records the outcome; null when it was accepted. */
    private ErrorCode deliver(Message message, String json) {
        ErrorCode error = null;
        String sendToken = token;
        try {
            if (sendToken == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else {
                call("Im.send", "token", sendToken, "uid", message.getUId(),
                        "type", message.getConversationType().getName(), "targetId", message.getTargetId(),
                        "objectName", message.getObjectName(), "content", json);
            }
        } catch (ServerError e) {
            error = ErrorCode.of(e.code);
        } catch (IOException e) {
            error = ErrorCode.NETWORK_UNAVAILABLE;
        }
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        store.setSentStatus(owner, message.getMessageId(), message.getSentStatus());
        return error;
    }

    // ---- receiving

    private void startPolling(final String pollToken, final String session, final int connection) {
        Thread thread = new Thread(() -> {
            while (poller == Thread.currentThread() && connection == generation.get()) {
                try {
                    JSONArray list = (JSONArray) call("Im.fetch", "token", pollToken, "session", session);
                    for (int i = 0; i < list.length() && poller == Thread.currentThread(); i++) {
                        receive(list.getJSONObject(i), list.length() - i - 1);
                    }
                } catch (ServerError e) {
                    if (e.code == KICKED_OFFLINE && poller == Thread.currentThread() && connection == generation.get()) {
                        poller = null;
                        setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                        return;
                    }
                } catch (IOException | JSONException | ClassCastException e) {
                    // the server is away for now: try again
                }
                try {
                    Thread.sleep(POLL_INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-receive");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    private void stopPolling() {
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void receive(JSONObject item, int left) throws JSONException {
        Message message = new Message();
        message.setConversationType(Conversation.ConversationType.fromName(item.getString("type")));
        message.setTargetId(item.getString("targetId"));
        message.setSenderUserId(item.getString("senderUserId"));
        message.setUId(item.getString("uid"));
        message.setSentTime(item.getLong("sentTime"));
        message.setReceivedTime(System.currentTimeMillis());
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        String json = item.getString("content");
        NativeClient.renderMessageContent(item.getString("objectName"), json.getBytes(StandardCharsets.UTF_8), message);
        if (message.getContent() instanceof ImageMessage) {
            keepImage(message, new JSONObject(json).optString("data"));
        }
        message.setMessageId(store.insert(owner, message));
        OnReceiveMessageListener listener = receiveListener;
        if (listener != null) {
            listener.onReceived(message, left);
        }
    }

    private void keepImage(Message message, String data) {
        File dir = new File(context.getFilesDir(), "rong_im");
        File file = new File(dir, message.getUId() + ".jpg");
        if ((dir.isDirectory() || dir.mkdirs()) && !data.isEmpty()) {
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(data, Base64.DEFAULT));
                ((ImageMessage) message.getContent()).setLocalUri(Uri.fromFile(file));
            } catch (IOException | IllegalArgumentException e) {
                // shown as an image that failed to load
            }
        }
    }

    // ---- the local store

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        if (owner == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(store.conversations(owner));
        }
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        if (owner == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(store.totalUnread(owner));
        }
    }

    /** Up to count messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        if (owner == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(store.history(owner, type, targetId, oldestMessageId < 0 ? Integer.MAX_VALUE : oldestMessageId, count));
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (owner != null) {
            store.clearUnread(owner, type, targetId);
        }
        answer(callback, owner != null);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (owner != null) {
            store.delete(owner, messageIds);
        }
        answer(callback, owner != null);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus status, ResultCallback<Boolean> callback) {
        if (owner != null) {
            store.setSentStatus(owner, messageId, status);
        }
        answer(callback, owner != null);
    }

    /** The conversation leaves the list; its messages stay and a new one brings it back. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (owner != null) {
            store.removeConversation(owner, type, targetId);
        }
        answer(callback, owner != null);
    }

    private static void answer(ResultCallback<Boolean> callback, boolean done) {
        if (callback == null) {
            return;
        }
        if (done) {
            callback.onSuccess(true);
        } else {
            callback.onError(ErrorCode.NOT_CONNECTED);
        }
    }

    // ---- the blacklist: the server refuses messages from a listed user, the device keeps the list

    public void addToBlacklist(final String userId, final OperationCallback callback) {
        changeBlacklist("Im.blacklistAdd", userId, true, callback);
    }

    public void removeFromBlacklist(final String userId, final OperationCallback callback) {
        changeBlacklist("Im.blacklistRemove", userId, false, callback);
    }

    /**
     * Only entries changed on this device are known, so users blacklisted from another device are
     * missing; the SDK asks the server for the list.
     */
    public void getBlacklist(GetBlacklistCallback callback) {
        if (owner == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(store.blacklist(owner));
        }
    }

    private void changeBlacklist(final String method, final String userId, final boolean add, final OperationCallback callback) {
        final String callToken = token;
        final String user = owner;
        network.execute(() -> {
            ErrorCode error = null;
            try {
                if (callToken == null || user == null) {
                    error = ErrorCode.NOT_CONNECTED;
                } else {
                    call(method, "token", callToken, "userId", userId);
                    store.setBlacklisted(user, userId, add);
                }
            } catch (ServerError e) {
                error = ErrorCode.of(e.code);
            } catch (IOException e) {
                error = ErrorCode.NETWORK_UNAVAILABLE;
            }
            final ErrorCode result = error;
            main.post(() -> {
                if (result == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(result);
                }
            });
        });
    }

    // ---- plumbing

    private SharedPreferences prefs() {
        return context.getSharedPreferences("rong_im", Context.MODE_PRIVATE);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    private static byte[] read(Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static class ServerError extends Exception {
        final int code;

        ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Posts a form to the backend's Module.method and gives the "result" of its answer. */
    private Object call(String method, String... params) throws IOException, ServerError {
        String host = context.getSharedPreferences("host_config", Context.MODE_PRIVATE).getString("host_url_2", null);
        if (host == null) {
            throw new IOException("no server is set");
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + "/api/" + method + "/").openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject answer = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            int error = answer.optInt("error", 0);
            if (error != 0) {
                throw new ServerError(error, answer.optString("message"));
            }
            return answer.opt("result");
        } catch (JSONException e) {
            throw new IOException("unreadable answer from " + method, e);
        } finally {
            connection.disconnect();
        }
    }

    /** One database for every user of the device; each row belongs to one owner. */
    private static class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context, "rong_im.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, type TEXT, target TEXT,"
                    + " sender TEXT, direction TEXT, object_name TEXT, content TEXT, sent_status TEXT,"
                    + " received INTEGER, sent_time INTEGER, received_time INTEGER, uid TEXT)");
            db.execSQL("CREATE TABLE conversations (owner TEXT, type TEXT, target TEXT, unread INTEGER,"
                    + " PRIMARY KEY (owner, type, target))");
            db.execSQL("CREATE TABLE blacklist (owner TEXT, user TEXT, PRIMARY KEY (owner, user))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        synchronized int insert(String owner, Message m) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("owner", owner);
            values.put("type", m.getConversationType().getName());
            values.put("target", m.getTargetId());
            values.put("sender", m.getSenderUserId());
            values.put("direction", m.getMessageDirection().name());
            values.put("object_name", m.getObjectName());
            values.put("content", new String(m.getContent().encode(), StandardCharsets.UTF_8));
            values.put("sent_status", m.getSentStatus().name());
            values.put("received", m.getReceivedStatus().getFlag());
            values.put("sent_time", m.getSentTime());
            values.put("received_time", m.getReceivedTime());
            values.put("uid", m.getUId());
            int id = (int) db.insert("messages", null, values);
            String[] key = {owner, m.getConversationType().getName(), m.getTargetId()};
            db.execSQL("INSERT OR IGNORE INTO conversations (owner, type, target, unread) VALUES (?, ?, ?, 0)", key);
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                db.execSQL("UPDATE conversations SET unread = unread + 1 WHERE owner = ? AND type = ? AND target = ?", key);
            }
            return id;
        }

        List<Conversation> conversations(String owner) {
            List<Conversation> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().rawQuery("SELECT c.type, c.target, c.unread, m.object_name, m.content,"
                    + " m.sent_time FROM conversations c LEFT JOIN messages m ON m.id = (SELECT MAX(id) FROM messages"
                    + " WHERE owner = c.owner AND type = c.type AND target = c.target) WHERE c.owner = ?"
                    + " ORDER BY m.sent_time DESC", new String[]{owner})) {
                while (c.moveToNext()) {
                    MessageContent latest = c.isNull(3) ? null
                            : NativeClient.renderMessageContent(c.getString(3), c.getString(4).getBytes(StandardCharsets.UTF_8), null);
                    list.add(new Conversation(Conversation.ConversationType.fromName(c.getString(0)), c.getString(1),
                            latest, c.getInt(2), c.getLong(5)));
                }
            }
            return list;
        }

        int totalUnread(String owner) {
            try (Cursor c = getReadableDatabase().rawQuery("SELECT TOTAL(unread) FROM conversations WHERE owner = ?",
                    new String[]{owner})) {
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        }

        List<Message> history(String owner, Conversation.ConversationType type, String target, int beforeId, int count) {
            List<Message> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query("messages", null, "owner = ? AND type = ? AND target = ? AND id < ?",
                    new String[]{owner, type.getName(), target, String.valueOf(beforeId)}, null, null, "id DESC",
                    String.valueOf(count))) {
                while (c.moveToNext()) {
                    Message m = new Message();
                    m.setMessageId(c.getInt(c.getColumnIndexOrThrow("id")));
                    m.setConversationType(type);
                    m.setTargetId(target);
                    m.setSenderUserId(c.getString(c.getColumnIndexOrThrow("sender")));
                    m.setMessageDirection(Message.MessageDirection.valueOf(c.getString(c.getColumnIndexOrThrow("direction"))));
                    m.setSentStatus(Message.SentStatus.valueOf(c.getString(c.getColumnIndexOrThrow("sent_status"))));
                    m.setReceivedStatus(new Message.ReceivedStatus(c.getInt(c.getColumnIndexOrThrow("received"))));
                    m.setSentTime(c.getLong(c.getColumnIndexOrThrow("sent_time")));
                    m.setReceivedTime(c.getLong(c.getColumnIndexOrThrow("received_time")));
                    m.setUId(c.getString(c.getColumnIndexOrThrow("uid")));
                    String content = c.getString(c.getColumnIndexOrThrow("content"));
                    NativeClient.renderMessageContent(c.getString(c.getColumnIndexOrThrow("object_name")),
                            content.getBytes(StandardCharsets.UTF_8), m);
                    list.add(m);
                }
            }
            return list;
        }

        synchronized void clearUnread(String owner, Conversation.ConversationType type, String target) {
            String[] key = {owner, type.getName(), target};
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("UPDATE conversations SET unread = 0 WHERE owner = ? AND type = ? AND target = ?", key);
            db.execSQL("UPDATE messages SET received = received | 1 WHERE owner = ? AND type = ? AND target = ?"
                    + " AND direction = 'RECEIVE'", key);
        }

        synchronized void delete(String owner, int[] ids) {
            for (int id : ids) {
                getWritableDatabase().delete("messages", "owner = ? AND id = ?", new String[]{owner, String.valueOf(id)});
            }
        }

        synchronized void setSentStatus(String owner, int id, Message.SentStatus status) {
            ContentValues values = new ContentValues();
            values.put("sent_status", status.name());
            getWritableDatabase().update("messages", values, "owner = ? AND id = ?", new String[]{owner, String.valueOf(id)});
        }

        synchronized void removeConversation(String owner, Conversation.ConversationType type, String target) {
            getWritableDatabase().delete("conversations", "owner = ? AND type = ? AND target = ?",
                    new String[]{owner, type.getName(), target});
        }

        synchronized void setBlacklisted(String owner, String user, boolean listed) {
            if (listed) {
                getWritableDatabase().execSQL("INSERT OR IGNORE INTO blacklist (owner, user) VALUES (?, ?)", new String[]{owner, user});
            } else {
                getWritableDatabase().delete("blacklist", "owner = ? AND user = ?", new String[]{owner, user});
            }
        }

        String[] blacklist(String owner) {
            List<String> users = new ArrayList<>();
            try (Cursor c = getReadableDatabase().rawQuery("SELECT user FROM blacklist WHERE owner = ?", new String[]{owner})) {
                while (c.moveToNext()) {
                    users.add(c.getString(0));
                }
            }
            return users.toArray(new String[0]);
        }
    }
}
