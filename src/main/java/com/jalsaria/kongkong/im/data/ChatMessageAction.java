/*
 * A holder with no logic beyond getters and setters. Every field starts as null, so each getter
 * may return null when the extra lacks that part. Weini and Display have getters only, so their
 * values cannot be set through this class's methods.
 */
package com.jalsaria.kongkong.im.data;

import com.jalsaria.kongbase.data.ClickAction;

import java.util.HashMap;

/**
 * The JSON a chat message carries in its "extra": what a tap opens, what is tracked when it
 * arrives or is tapped, the customer-service ("weini") message id and how its button reads.
 */
public class ChatMessageAction {
    /**
     * The action a tap performs, kept as the shared ClickAction type.
     */
    private ClickAction click;
    private MessageTrack track;
    private Weini weini;
    private Display display;

    public ClickAction getClick() {
        return click;
    }

    public void setClick(ClickAction click) {
        this.click = click;
    }

    public MessageTrack getTrack() {
        return track;
    }

    public void setTrack(MessageTrack track) {
        this.track = track;
    }

    public Weini getWeini() {
        return weini;
    }

    public Display getDisplay() {
        return display;
    }

    public static class MessageTrack {
        /**
         * Two separate string maps: one for when the message arrives and one for when it is
         * tapped. Either may be null, and onClick has no setter.
         */
        private HashMap<String, String> onReceive;
        private HashMap<String, String> onClick;

        public HashMap<String, String> getOnReceive() {
            return onReceive;
        }

        public void setOnReceive(HashMap<String, String> onReceive) {
            this.onReceive = onReceive;
        }

        public HashMap<String, String> getOnClick() {
            return onClick;
        }
    }

    public static class Weini {
        /**
         * The id of the customer-service message, as a plain string.
         */
        private String msgId;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }

    public static class Display {
        /**
         * Label text for the message's button. It has only a getter.
         */
        private String buttonText;

        public String getButtonText() {
            return buttonText;
        }
    }
}
