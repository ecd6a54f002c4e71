/*
 * Maps each chat message to a view type index and a renderer, keyed by the canonical class name of
 * its content. The class initializer builds a static registry of two maps under that key: the
 * style class to create, and its position in registration order, which the adapter uses as the
 * item type. getItemType and getRenderer use the same fallbacks. Missing content or an
 * unregistered notification goes to the hidden style at index 0, and any other unregistered
 * content goes to the unsupported style at index 1.
 */
package zentara.jalsaria.com.imkit.chat;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.NotificationMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

import zentara.jalsaria.com.imkit.adapter.MultiTypeAdapter;

public class MessageStyleFactory implements MultiTypeAdapter.StyleConfig<Message> {
    private static final Map<String, Class<? extends MessageStyle>> styleClasses;
    private static final Map<String, Integer> styleIndexes;
    /**
     * Shared instance; getInstance creates it on the first call and takes no lock.
     */
    public static MessageStyleFactory instance;

    public static MessageStyleFactory getInstance() {
        if (instance == null)
            instance = new MessageStyleFactory();
        return instance;
    }

    static {

        styleClasses = new HashMap<>();
        styleIndexes = new HashMap<>();
        // Registered first so it gets index 0, the item type for null content and unregistered
        // notifications; its key is a plain label rather than a class name.
        register("invisible", HiddenMessageStyle.class);
        // register builtin styles
        register(UnknownMessage.class.getCanonicalName(), UnsupportedMessageStyle.class);
        register(TextMessage.class.getCanonicalName(), TextMessageStyle.class);
        register(ImageMessage.class.getCanonicalName(), ImageMessageStyle.class);
        register(LocationMessage.class.getCanonicalName(), LocationMessageStyle.class);
        register(ContactNotificationMessage.class.getCanonicalName(), StatusMessageStyle.class);
        register(InformationNotificationMessage.class.getCanonicalName(), StatusInfoMessageStyle.class);

    }

    public static void register(String messageClassName, Class<? extends MessageStyle> styleClass) {
        styleClasses.put(messageClassName, styleClass);
        // The index is the map size after insertion, so each new name gets the next number:
        // invisible 0, UnknownMessage 1, TextMessage 2, up to InformationNotificationMessage 6.
        styleIndexes.put(messageClassName, styleClasses.size() - 1);
    }

    @Override
    public int getItemType(Message data) {
        if (data == null || data.getContent() == null)
            return 0;
        Integer index = styleIndexes.get(data.getContent().getClass().getCanonicalName());
        return index != null ? index : (data.getContent() instanceof NotificationMessage ? 0 : 1);
    }

    @Override
    public int getTypeCount() {
        // Equals the number of distinct registered names, so every index handed out by register
        // stays below it.
        return styleClasses.size();
    }

    @Override
    public MessageStyle getRenderer(Message data) {
        if (data == null || data.getContent() == null)
            return new HiddenMessageStyle();
        return getStyleForContent(data.getContent());
    }

    public MessageStyle getStyleForContent(MessageContent messageContent) {
        if (messageContent == null)
            return new UnsupportedMessageStyle();
        if (messageContent.getClass() != null) {
            Class<? extends MessageStyle> styleClass =
                    styleClasses.get(messageContent.getClass().getCanonicalName());
            if (styleClass != null) {
                try {
                    // Creates a new style object on every call through the no-argument
                    // constructor; any failure is logged and falls through to the default below.
                    Object obj = styleClass.newInstance();
                    if (obj instanceof MessageStyle) {
                        return (MessageStyle) obj;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return messageContent instanceof NotificationMessage ? new HiddenMessageStyle() : new UnsupportedMessageStyle();
    }

}
