/*
 * Serializable bundle of a user profile, a list of UserBadge and a map from string keys to
 * AuthItem; all three are null until set.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class UserStatistic implements Serializable {
    /**
     * Keys are plain strings, and get returns null for an absent key.
     */
    private Map<String, AuthItem> auth;
    private UserProfile user;
    private ArrayList<UserBadge> badges;

    public UserProfile getUser() {
        return user;
    }

    public ArrayList<UserBadge> getBadges() {
        return badges;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public void setBadges(ArrayList<UserBadge> badges) {
        this.badges = badges;
    }

    public Map<String, AuthItem> getAuth() {
        return auth;
    }

    public void setAuth(Map<String, AuthItem> auth) {
        this.auth = auth;
    }
}
