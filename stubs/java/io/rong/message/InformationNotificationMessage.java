// Stand-in for the IM SDK (not served by any registry): an information notice in a conversation.
package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * The SDK tags its information notice RC:InfoNtf, not this IM: form.
 */
@MessageTag("IM:InfoNtf")
public class InformationNotificationMessage extends NotificationMessage {
    private String message;
    private String extra;

    public InformationNotificationMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}
