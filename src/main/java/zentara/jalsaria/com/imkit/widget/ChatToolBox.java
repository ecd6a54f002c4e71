/*
 * Defines what the chat input's tool panel asks of each item: how to show it, what to do when it
 * is tapped, and how to turn the Intent a finished screen returns into messages to send.
 */
package zentara.jalsaria.com.imkit.widget;

import android.content.Intent;

import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * The tool panel of the chat input: each item shows an icon and a title, starts a screen for a
 * result when tapped, and turns that result into the messages to send.
 */
public class ChatToolBox {

    public interface PanelItem {
        int getType();

        int getIconRes();

        String getTitle();

        void onItemClick(InputChatFragment chatFragment);

        List<MessageContent> buildMessages(Intent data);

        /** One item a class: ChatManager keeps the first item registered with an id. */
        default String getId() {
            return getClass().getName();
        }

        default int getRequestCode() {
            // The code is derived from the type, so an item of type 3 asks with 0x103 (259), and
            // two items of the same type share a code.
            return 0x100 + getType();
        }
    }
}
