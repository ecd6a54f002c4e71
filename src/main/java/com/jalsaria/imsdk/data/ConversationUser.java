/*
 * Read-only model of a chat peer, with a nested User holding the app user id; fields stay null
 * when not supplied.
 */
package com.jalsaria.imsdk.data;

/**
 * A chat peer as the app's server describes it: the IM id, the icon and the app user behind it.
 */
public class ConversationUser {
    private String peerId;
    private String icon;
    private String displayName;
    private User user;

    public String getPeerId() {
        return peerId;
    }

    public String getIcon() {
        return icon;
    }

    public User getUser() {
        return user;
    }

    /**
     * Static, so it needs no enclosing ConversationUser.
     */
    public static class User {
        private String id;

        public String getId() {
            return id;
        }
    }
}
