/*
 * A message content type registered under the tag "BX:FakeAd". obtain sets only the message, and
 * extra stays null.
 */
package com.jalsaria.kongkong.im.data;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A card showing an ad in the chat; the message is the ad as JSON. It raises no notification.
 */
@MessageTag("BX:FakeAd")
public class FakeAdMessage extends MessageContent {
    private String message;
    private String extra;

    public static FakeAdMessage obtain(String message) {
        FakeAdMessage content = new FakeAdMessage();
        // The ad JSON is stored as given, without being parsed or checked.
        content.message = message;
        return content;
    }

    public String getMessage() {
        return message;
    }
}
