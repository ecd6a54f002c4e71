/*
 * Serializable comment record with its author, like count and like flag, an optional parent
 * comment and a creation time. isSame compares comments by id alone, and itemType is the only
 * field callers can set.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class Comment implements Serializable {
    String id;
    String content;
    String image;
    UserProfile user;
    int likeCount;
    boolean userLike;
    Comment parent;
    long createdAt;
    String itemType;

    /**
     * Two comments are the same when both have the same non-null id.
     */
    public boolean isSame(Comment other) {
        // A comment with a null id never matches anything, not even itself, so two comments
        // without ids are always treated as different.
        return other != null && id != null && id.equals(other.id);
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public UserProfile getUser() {
        return user;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public Comment getParent() {
        return parent;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
