/*
 * Extends Ad with engagement data: a like count, a userLike flag, a read count and the users who
 * liked it, all read-only.
 */
package com.jalsaria.kongbase.data;

import java.util.List;

public class Topic extends Ad {
    int likeCount;
    boolean userLike;
    int readTimes;
    List<UserProfile> likedUsers;

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public List<UserProfile> getLikedUsers() {
        return likedUsers;
    }
}
