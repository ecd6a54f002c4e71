/*
 * Data object for one conversation with only getters, so every field comes from outside, and
 * values not supplied stay null, false or 0. The two nested types carry the gift ad and the
 * application and stay null when the data lacks them.
 */
package com.jalsaria.imsdk.data;

/**
 * What the app's server tells about one conversation: the other side's name and icon, its type
 * ("private", "group" or "robot"), and for a chat about a gift the ad and the application.
 */
public class ConversationInfo {
    private String targetId;
    private String targetName;
    private String targetIcon;
    private String type;
    /**
     * A primitive, so it reads false when not supplied.
     */
    private boolean targetBanned;
    private String otherUserId;
    private AdInChat ad;
    private ApplicationInChat application;

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public String getType() {
        return type;
    }

    public boolean isTargetBanned() {
        return targetBanned;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public AdInChat getAd() {
        return ad;
    }

    public ApplicationInChat getApplication() {
        return application;
    }

    /**
     * Static, so it can be created without an enclosing ConversationInfo instance.
     */
    public static class AdInChat {
        private String id;
        private String imageUrl;
        private String title;
        private int status;

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class ApplicationInChat {
        private String id;
        private boolean poster;

        public String getId() {
            return id;
        }

        public boolean isPoster() {
            return poster;
        }
    }
}
