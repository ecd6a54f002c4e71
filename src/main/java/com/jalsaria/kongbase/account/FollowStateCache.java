/*
 * Static in-memory map of follow states, kept for the life of the process and shared across
 * threads through a ConcurrentHashMap.
 */
package com.jalsaria.kongbase.account;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follow states changed during this run, by user id. Screens prefer them over a profile's isFocus,
 * which may have been loaded before the change.
 */
public class FollowStateCache {
    private static final Map<String, Boolean> states = new ConcurrentHashMap<>();

    /**
     * Null when the state of this user has not changed in this run.
     */
    public static Boolean get(String userId) {
        // The null checks are needed because ConcurrentHashMap rejects null keys.
        return userId == null ? null : states.get(userId);
    }

    public static void put(String userId, boolean following) {
        if (userId != null) {
            states.put(userId, following);
        }
    }

    public static boolean isFollowing(String userId) {
        // Returns false both for users who were unfollowed and for users with no recorded change.
        return Boolean.TRUE.equals(get(userId));
    }
}
