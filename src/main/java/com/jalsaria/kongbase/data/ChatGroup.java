/*
 * A serializable chat target: its type, id, name and icon, plus AdInChat, a small view of a gift
 * with its id, title, image URL and int status. Everything is read through getters only, so the
 * values come from whatever deserialises it.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class ChatGroup implements Serializable {
    String type;
    String targetId;
    String targetName;
    String targetIcon;
    AdInChat ad;

    public static class AdInChat implements Serializable {
        private String id;
        private String title;
        private String imageUrl;
        private int status;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getStatus() {
            return status;
        }
    }

    public String getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public AdInChat getAd() {
        return ad;
    }
}
