/*
 * Extends Ad with what a gift listing shows: a video, a cover image, tags, the applications and
 * which one was chosen, like data, a status string, a share link, a hot comment, a read count and
 * the poster's badge. Only likeCount and userLiked have setters, so a like can be updated in place
 * while every other field stays as received.
 */
package com.jalsaria.kongbase.data;

import java.util.List;

public class Gift extends Ad {
    String video;
    BxImage cover;
    List<Tag> tags;
    int applicationCount;
    List<Application> applications;
    Application chosenApplication;
    Application unpaidChosenApplication;
    /**
     * Stored as received rather than derived from chosenApplication, so the flag and the two
     * chosen-application fields are not forced to agree.
     */
    boolean hasChosenApplication;
    List<UserProfile> likedUsers;
    int likeCount;
    boolean userLiked;
    String giftStatus;
    String shareLink;
    Comment hotComment;
    int readTimes;
    String dealTime;
    String deleteReason;
    String modifyReason;
    UserBadge badge;

    /**
     * Each tag carries its own id, title and action string, all read-only after deserialization.
     */
    public static class Tag implements java.io.Serializable {
        String id;
        String title;
        String action;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAction() {
            return action;
        }
    }

    public String getVideo() {
        return video;
    }

    public BxImage getCover() {
        return cover;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public int getApplicationCount() {
        return applicationCount;
    }

    public List<Application> getApplications() {
        return applications;
    }

    public Application getChosenApplication() {
        return chosenApplication;
    }

    public Application getUnpaidChosenApplication() {
        return unpaidChosenApplication;
    }

    public boolean isHasChosenApplication() {
        return hasChosenApplication;
    }

    public List<UserProfile> getLikedUsers() {
        return likedUsers;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        // Does no checks; a caller that flips userLiked must adjust the count to match, because
        // nothing here keeps the two in step.
        this.likeCount = likeCount;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public String getGiftStatus() {
        return giftStatus;
    }

    public String getShareLink() {
        return shareLink;
    }

    public Comment getHotComment() {
        return hotComment;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getDeleteReason() {
        return deleteReason;
    }

    public String getModifyReason() {
        return modifyReason;
    }

    public UserBadge getBadge() {
        return badge;
    }
}
