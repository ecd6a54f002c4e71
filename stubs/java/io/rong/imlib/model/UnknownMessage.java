// Stand-in for the IM SDK (not served by any registry): a message whose type is not registered.
package io.rong.imlib.model;

public class UnknownMessage extends MessageContent {
    private String extra;
}
