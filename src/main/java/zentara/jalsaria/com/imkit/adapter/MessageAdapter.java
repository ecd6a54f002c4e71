/*
 * Message list adapter whose rows are typed and rendered by a new MessageStyleFactory, with
 * lookups by message id over the current list.
 */
package zentara.jalsaria.com.imkit.adapter;

import android.content.Context;

import io.rong.imlib.model.Message;

import java.util.List;

import zentara.jalsaria.com.imkit.chat.MessageStyle;
import zentara.jalsaria.com.imkit.chat.MessageStyleFactory;

public class MessageAdapter extends MultiTypeAdapter<Message> implements MessageStyle.MessageProvider {

    public MessageAdapter(Context context, List<Message> items) {
        super(context, items, new MessageStyleFactory());
    }

    public Message findMessageById(int id) {
        if (items != null) {
            for (Message message : items) {
                if (message != null && message.getMessageId() == id) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Integer.MAX_VALUE stands for an empty or null list, or a null first entry.
     */
    public int getFirstMessageId() {
        if (items == null || items.size() == 0) {
            return Integer.MAX_VALUE;
        }
        return items.get(0) != null ? items.get(0).getMessageId() : Integer.MAX_VALUE;
    }

    public int getLastMessageId() {
        if (items == null || items.size() == 0) {
            return Integer.MAX_VALUE;
        }
        return items.get(0) != null ? items.get(getCount() - 1).getMessageId() : Integer.MAX_VALUE;
    }

    /**
     * Returns the message just before position pos, or null when pos is 0 or less.
     */
    @Override
    public Message getMessage(int pos) {
        return pos <= 0 ? null : (Message) getItem(pos - 1);
    }
}
