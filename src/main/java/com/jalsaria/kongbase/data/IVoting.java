/*
 * Contract for likeable objects: a user-liked flag, a like count and the liked users.
 */
package com.jalsaria.kongbase.data;

import java.util.List;

public interface IVoting {

    boolean isUserLiked();

    void setUserLiked(boolean like);

    int getLikeCount();

    void setLikeCount(int count);

    List<UserProfile> getLikedUsers();

    void setLikedUsers(List<UserProfile> users);
}
