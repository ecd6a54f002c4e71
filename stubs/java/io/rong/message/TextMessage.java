// Stand-in for the IM SDK (not served by any registry): a text message.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("IM:Text")
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    /**
     * There is no getter or setter for extra here, unlike the SDK's TextMessage.
     */
    public String getContent() {
        return content;
    }
}
