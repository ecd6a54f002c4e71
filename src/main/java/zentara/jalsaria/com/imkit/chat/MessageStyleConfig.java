/*
 * Maps each message content class, by canonical name, to the MessageStyle class that renders it in
 * a multi-style adapter. The static block registers the built-in styles in a fixed order, and that
 * order gives each style its view type number. getViewType and getStyledViewByData resolve the
 * same message to matching entries. Unregistered notifications fall back to the invisible style,
 * and any other unregistered content falls back to the unknown style.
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
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

import zentara.jalsaria.com.imkit.adapter.BaseMultiStyleAdapter;

public class MessageStyleConfig implements BaseMultiStyleAdapter.StyleConfig<Message> {

	/**
	 * Keys are canonical class names, except for the "invisible" entry, which has no message
	 * class.
	 */
	private final static Map<String,  Class<? extends  MessageStyle> > styles = new HashMap<>();
	private final static Map<String, Integer> stylesIndex = new HashMap<>();

	static {
		putData("invisible", InvisibleStyle.class);
		putData(UnknownMessage.class.getCanonicalName(), UnKnownStyle.class);
		putData(TextMessage.class.getCanonicalName(), TextMessageStyle.class);
		putData(ImageMessage.class.getCanonicalName(), ImageMessageStyle.class);
		putData(LocationMessage.class.getCanonicalName(), LocationMessageStyle.class);
		putData(VoiceMessage.class.getCanonicalName(), VoiceMessageStyle.class);
		putData(ContactNotificationMessage.class.getCanonicalName(), StatusMessageStyle.class);
		putData(InformationNotificationMessage.class.getCanonicalName(), NotifyMessageStyle.class);
	}

	public static MessageStyleConfig messageStyleConfig;

	public static MessageStyleConfig getInstance(){
		if(messageStyleConfig == null){
			messageStyleConfig = new MessageStyleConfig();
		}
		return messageStyleConfig;
	}

	public static void putData(String styleName,Class<? extends MessageStyle> clz) {
		styles.put(styleName,clz);
		// With distinct names, the index equals the insertion order: "invisible" is 0,
		// UnknownMessage is 1, TextMessage is 2, and so on.
		stylesIndex.put(styleName,styles.size()-1);
	}

	@Override
	public int getViewType(Message data) {
		if(data == null || data.getContent() == null) {
			// Index 0 is the "invisible" entry, which is registered first.
			return 0;
		}else {
			Integer indexValue = stylesIndex.get( data.getContent().getClass().getCanonicalName());
			if(indexValue == null)  {
				if(!(data.getContent() instanceof  NotificationMessage)){
					// Index 1 is UnknownMessage, which matches the UnKnownStyle fallback in
					// getStyledViewByMessageContent.
					return 1;
				}else{
					return 0;
				}
			}else{
				return indexValue;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// The adapter needs view types from 0 to this count minus 1, and the insertion-order
		// indexes stay within that range.
		return styles.size();
	}

	@Override
	public MessageStyle getStyledViewByData(Message data) {
		if(data == null || data.getContent() == null) return new InvisibleStyle();
		return getStyledViewByMessageContent(data.getContent());
	}

    public MessageStyle getStyledViewByMessageContent(MessageContent msg){
        MessageStyle ret;
        if(msg == null){
            ret = new UnKnownStyle();
        }else {
            if (msg.getClass() != null) {
                Class<? extends MessageStyle> clz = styles.get(msg.getClass().getCanonicalName());
                if (clz != null) {
                    try {
                        // Each call builds a fresh style through its public no-argument
                        // constructor. If reflection fails, the error is printed and the code
                        // falls through to the defaults below.
                        Object obj = clz.newInstance();
                        if (obj instanceof MessageStyle) {
                            return (MessageStyle) obj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (msg instanceof NotificationMessage) {
                ret = new InvisibleStyle();
            } else {
                ret = new UnKnownStyle();
            }
        }
        return ret;
    }
}
