/*
 * Serializable profile of a user: identity and contact fields, a Region, nick-change data, follow
 * flags and counts, and give and appreciation counts. getUserRegionName builds display text from
 * the region's level names. Only focus and zhimaAuthorized can be changed after deserialization;
 * everything else is read as received.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class UserProfile implements Serializable {
    String id;
    String nick;
    String avatar;
    String gender;
    String mobile;
    String createdAt;
    Region region;
    long lastNickModified;
    int changedNick;
    String strap;
    String signature;
    String wechatId;
    /**
     * Held as a String rather than a boolean, so callers compare its text instead of testing it as
     * a flag.
     */
    String needSetupNick;
    /**
     * isFocus is a flag, while focus and focussed are counts; of the three, only focus has a
     * setter.
     */
    boolean isFocus;
    int focus;
    int focussed;
    boolean vouch;
    int giveCount;
    int appreciatedCount;
    int weeklyGiveCount;
    boolean zhimaAuthorized;
    boolean canBeInvited;

    /**
     * The region's level names joined by spaces, "" without a region.
     */
    public String getUserRegionName() {
        // Delegates to Region, so a region with null names also gives ""; names [A, B] give "A B".
        return region == null ? "" : region.getNamesWithSeparator(" ");
    }

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Region getRegion() {
        return region;
    }

    public long getLastNickModified() {
        return lastNickModified;
    }

    public int getChangedNick() {
        return changedNick;
    }

    public String getStrap() {
        return strap;
    }

    public String getSignature() {
        return signature;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getNeedSetupNick() {
        return needSetupNick;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getFocussed() {
        return focussed;
    }

    public boolean isVouch() {
        return vouch;
    }

    public int getGiveCount() {
        return giveCount;
    }

    public int getAppreciatedCount() {
        return appreciatedCount;
    }

    public int getWeeklyGiveCount() {
        return weeklyGiveCount;
    }

    /**
     * True while this user may still enter an invite code.
     */
    public boolean canBeInvited() {
        return canBeInvited;
    }

    /**
     * There is no matching getter, so the value leaves the object only through serialization or
     * same-package code.
     */
    public void setZhimaAuthorized(boolean zhimaAuthorized) {
        this.zhimaAuthorized = zhimaAuthorized;
    }
}
