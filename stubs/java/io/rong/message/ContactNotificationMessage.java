// Stand-in for the IM SDK (not served by any registry): a contact notice (sent by the server).
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag("IM:ContactNtf")
public class ContactNotificationMessage extends NotificationMessage {
    /**
     * The SDK's contact notice also carries an operation and the source and target user ids.
     */
    private String message;
    private String extra;

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}
