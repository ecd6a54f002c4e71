/*
 * Static helpers that convert Rong IM message content between forms. They read and write a content
 * object's private extra string by reflection, and turn a message into a Gson Map through its
 * encoded JSON. They rebuild content from a map holding a type string and a content value through
 * the SDK's decoder, and create ad messages from an Ad. isIgnoreNotifyTypeMessage marks which
 * content types skip notification.
 */
package com.jalsaria.kongkong.im.util;

import android.text.TextUtils;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.ClickAction;
import com.jalsaria.kongkong.im.data.ChatMessageAction;
import com.jalsaria.kongkong.im.data.FakeAdMessage;
import com.base.tools.GsonHelper;

import io.rong.imlib.NativeClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.NotificationMessage;
import io.rong.message.RichContentMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import zentara.jalsaria.com.imkit.MessageUtil;

public class RongMessageUtil extends MessageUtil {
    public static String getMessageExtra(MessageContent message) {
        String extra = null;

        if (message == null) {
            return null;
        }

        try {
            // getDeclaredField searches only the runtime class, not its superclasses. A class
            // without its own extra field throws, the exception is printed, and null is returned.
            Field field = message.getClass().getDeclaredField("extra");
            field.setAccessible(true);

            extra = (String) field.get(message);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return extra;
    }

    /**
     * Uses the same lookup as getMessageExtra. A null message or a failed lookup leaves the
     * content unchanged.
     */
    public static void setMessageExtra(MessageContent message, String extra) {
        if (null == message) {
            return;
        }

        try {
            Field field = message.getClass().getDeclaredField("extra");
            field.setAccessible(true);

            field.set(message, extra);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null content also counts as ignorable. The list includes FakeAdMessage, the placeholder
     * built by makeFakeAdMessage.
     */
    public static boolean isIgnoreNotifyTypeMessage(MessageContent content) {
        return null == content ||
                content instanceof UnknownMessage ||
                content instanceof NotificationMessage ||
                content instanceof FakeAdMessage ||
                content instanceof ContactNotificationMessage;
    }

    public static Object encodeMessage(MessageContent message) {
        Object object = null;

        if (null != message) {
            try {
                // The encoded bytes are read with the platform default charset, and Gson stores
                // JSON numbers in the Map as Double. Any failure yields null.
                object = GsonHelper.getGson().fromJson(new String(message.encode()), Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    public static MessageContent parseMessage(Object object) {
        if (!(object instanceof Map)) {
            return null;
        }

        // The map must hold a String under "type", which picks the decoder. Its "content" value is
        // turned back into JSON text for that decoder.
        Object type = ((Map)object).get("type");
        if (!(type instanceof String)) {
            return null;
        }

        object = ((Map)object).get("content");
        String data = GsonHelper.getGson().toJson(object);

        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            // The SDK's content decoder is private, so it is reached by reflection
            Method method = NativeClient.class.getDeclaredMethod(
                    "renderMessageContent", String.class, byte[].class, Message.class);
            method.setAccessible(true);

            // The null receiver calls the static method, and a fresh empty Message is passed in.
            // Decoder failures are printed and give null.
            Object content = method.invoke(null, type, data.getBytes(), new Message());
            return (MessageContent)content;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static MessageContent makeFakeAdMessage(Ad ad) {
        if (ad == null) {
            return null;
        }

        // The whole Ad is serialized into the fake message, and nothing is sent here.
        String json = GsonHelper.getGson().toJson(ad);
        return FakeAdMessage.obtain(json);
    }

    public static MessageContent makeAdMessage(Ad ad) {
        if (ad == null) {
            return null;
        }

        String title = ad.getTitle();
        // A null or empty title becomes a single space, so the message's title is never empty.
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }

        String content = "";
        String imageUrl = null;

        ChatMessageAction messageAction = new ChatMessageAction();

        // The click action has type "ad" and args holding only the ad id; for example, id 42 gives
        // args {"id": 42}.
        ClickAction clickAction = new ClickAction();
        clickAction.setType("ad");
        clickAction.setArgs(new HashMap<>());
        clickAction.getArgs().put("id", ad.getId());

        messageAction.setClick(clickAction);

        // The body is always the empty string and the image URL null, so only the title and the
        // extra JSON carry ad data.
        RichContentMessage adMessage = RichContentMessage.obtain(title, content, imageUrl);
        adMessage.setExtra(GsonHelper.getGson().toJson(messageAction));

        return adMessage;
    }

}
