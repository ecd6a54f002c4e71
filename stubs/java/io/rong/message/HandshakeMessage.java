// Stand-in for the IM SDK (not served by any registry): a handshake signal (carries no text).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("IM:Handshake")
public class HandshakeMessage extends MessageContent {
    private String extra;
}
