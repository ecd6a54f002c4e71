/*
 * Message helpers built on the IM kit's MessageUtil. One reads a private "extra" field from
 * message content by reflection; the other tells whether content is something other than a normal
 * chat message.
 */
package com.jalsaria.kongkong.im.util;

import com.jalsaria.kongkong.im.data.FakeAdMessage;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.NotificationMessage;

import java.lang.reflect.Field;

import zentara.jalsaria.com.imkit.MessageUtil;

/**
 *
 * 消息工具类
 * 
 **/
public class MessageUtils extends MessageUtil {

    public static String getExtraField(MessageContent content) {
        if (content == null) {
            return null;
        }
        String extra = null;
        // getDeclaredField sees only fields declared on the concrete class, not inherited ones. A
        // content type without its own "extra" field, or with a non-String one, ends in the catch,
        // prints the stack trace and returns null.
        try {
            Field field = content.getClass().getDeclaredField("extra");
            field.setAccessible(true);
            Object obj = field.get(content);
            extra = (String) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }

    /**
     * Null counts as non-chat, as do unknown, notification, contact-notification and FakeAdMessage
     * content.
     */
    public static boolean isNonChatMessage(MessageContent type) {
        return type == null
                || type instanceof UnknownMessage
                || type instanceof NotificationMessage
                || type instanceof FakeAdMessage
                || type instanceof ContactNotificationMessage
                ;
    }
}
