/*
 * A celebrity's gift: everything a Gift holds, plus the celebrity's name, avatar and identity, a
 * description, a reason and a rule each with its own title, a start and end time as longs, and a
 * video with its cover. All fields are read through getters only. CelebrityApi.getCelebrity
 * returns this type.
 */
package com.jalsaria.kongbase.data;

public class Celebrity extends Gift {
    String name;
    String avatar;
    String identity;
    String description;
    String reason;
    String reasonTitle;
    String rule;
    String ruleTitle;
    long startTime;
    long endTime;
    String videoUrl;
    String videoCover;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdentity() {
        return identity;
    }

    public String getDescription() {
        return description;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonTitle() {
        return reasonTitle;
    }

    public String getRule() {
        return rule;
    }

    public String getRuleTitle() {
        return ruleTitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
