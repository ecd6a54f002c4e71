/*
 * Serializable entry for one invited user, held in the inviteList of UserInvite; it stores a
 * nickname, an avatar, an invite time and a redPackage string.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class InviteQuota implements Serializable {
    private String nick;//被邀请人的昵称
    /**
     * Boxed Long, so the time can be null when absent, and unboxing it into a long then throws
     * NullPointerException.
     */
    private Long inviteTime;//邀请时间
    private String avatar;//被邀请人的头像
    /**
     * Stored as a String, unlike the boolean redPackage in UserInvite.
     */
    private String redPackage;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Long getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(Long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRedPackage() {
        return redPackage;
    }

    public void setRedPackage(String redPackage) {
        this.redPackage = redPackage;
    }
}
