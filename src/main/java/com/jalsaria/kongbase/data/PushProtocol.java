/*
 * Models a push message as an action plus three nested parts: PushShow for the title, style and
 * image, PushData for the body text and update fields, and PushSetting for ring and vibrate.
 * Server messages are filled in by deserialization, while makePushProtocol builds a local message
 * that fills only the action, the title and the content. Code that reads a message must therefore
 * expect null for pushKey, type, level, extra, the show type and image, and for setting as a
 * whole.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

/**
 * A push message: what to open (action), how to show it and its payload.
 */
public class PushProtocol implements Serializable {
    private String action;
    private String pushKey;
    private String type;
    private String level;
    /**
     * Typed as Object so it can hold whatever deserialization puts there, but the setter takes
     * only a String, so an extra set locally is always a string.
     */
    private Object extra;
    private PushShow show;
    private PushData data;
    private PushSetting setting;

    /**
     * A local message with the given title and text.
     */
    public static PushProtocol makePushProtocol(String action, String title, String content) {
        // Creates show and data before setting their fields; setting stays null, so callers must
        // null-check getSetting before calling isRing or isVibrate.
        PushProtocol protocol = new PushProtocol();
        protocol.action = action;
        protocol.show = new PushShow();
        protocol.show.title = title;
        protocol.data = new PushData();
        protocol.data.content = content;
        return protocol;
    }

    public String getAction() {
        return action;
    }

    public String getPushKey() {
        return pushKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public PushShow getShow() {
        return show;
    }

    public PushData getData() {
        return data;
    }

    public PushSetting getSetting() {
        return setting;
    }

    public static class PushShow implements Serializable {
        private String title;
        private String type;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public static class PushData implements Serializable {
        private String content;
        private String apkUrl;
        private String englishname;
        private String serverVersion;

        public String getContent() {
            return content;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getEnglishname() {
            return englishname;
        }

        public String getServerVersion() {
            return serverVersion;
        }
    }

    public static class PushSetting implements Serializable {
        private boolean ring;
        private boolean vibrate;

        public boolean isRing() {
            return ring;
        }

        public boolean isVibrate() {
            return vibrate;
        }
    }
}
