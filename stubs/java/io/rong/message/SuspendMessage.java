// Stand-in for the IM SDK (not served by any registry): a suspend signal (carries no text).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("IM:Suspend")
public class SuspendMessage extends MessageContent {
    private String extra;
}
