// Stand-in for the IM SDK (not served by any registry): the registry of message types and the
// decoder that turns a type name and its JSON bytes back into a message content.
package io.rong.imlib;

import android.content.Context;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;

public class NativeClient {
    private static final NativeClient instance = new NativeClient();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    String deviceId;

    public static NativeClient getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, String deviceId) {
        this.deviceId = deviceId;
    }

    static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        synchronized (types) {
            types.put(tag.value(), type);
        }
    }

    /** An unregistered type or unreadable bytes give an UnknownMessage. */
    static MessageContent renderMessageContent(String objectName, byte[] data, Message message) {
        Class<? extends MessageContent> type;
        synchronized (types) {
            type = types.get(objectName);
        }
        MessageContent content = null;
        if (type != null) {
            try {
                // Gson sets the fields directly; the SDK builds each content through its type's
                // byte[] constructor, which never runs here.
                content = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), type);
            } catch (RuntimeException e) {
                content = null;
            }
        }
        if (content == null) {
            content = new UnknownMessage();
        }
        if (message != null) {
            message.setObjectName(objectName);
            message.setContent(content);
        }
        return content;
    }
}
