// Stand-in for the IM SDK (not served by any registry): the base of notices shown in a conversation.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public abstract class NotificationMessage extends MessageContent {
}
