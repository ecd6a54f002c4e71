/*
 * Serializable pairing of a user with badge counts, matching the JSON shape in the block comment
 * below. Both parts are public fields that also have accessors, so either route reaches the same
 * values. The counts live in a private inner class with four int fields.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class UserBadgeProfile implements Serializable {

    /*
    {
        'user': {},
        'badge': {
            'applyCount': 10,
            'givenCount': 2,
            'giveCount': 3,
            'appreciatedCount': 20
        }
    }
     */
    public UserProfile user;
    public UserBadgeCount badge;

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public UserBadgeCount getBadge() {
        return badge;
    }

    public void setBadge(UserBadgeCount badge) {
        this.badge = badge;
    }

    /**
     * Non-static inner class: each count object keeps a hidden reference to its enclosing profile,
     * and serializing it also serializes that profile.
     */
    private class UserBadgeCount implements Serializable {
        /**
         * Int counts default to 0 when missing from the data, so a zero cannot be told apart from
         * an absent count.
         */
        public int applyCount;
        public int givenCount;
        public int giveCount;
        public int appreciatedCount;

        public int getApplyCount() {
            return applyCount;
        }

        public void setApplyCount(int applyCount) {
            this.applyCount = applyCount;
        }

        public int getGivenCount() {
            return givenCount;
        }

        public void setGivenCount(int givenCount) {
            this.givenCount = givenCount;
        }

        public int getGiveCount() {
            return giveCount;
        }

        public void setGiveCount(int giveCount) {
            this.giveCount = giveCount;
        }

        public int getAppreciatedCount() {
            return appreciatedCount;
        }

        public void setAppreciatedCount(int appreciatedCount) {
            this.appreciatedCount = appreciatedCount;
        }

    }
}
