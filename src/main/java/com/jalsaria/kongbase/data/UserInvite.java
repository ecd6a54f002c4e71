/*
 * Serializable invite summary: an invite code, several quota and refresh counts, share details,
 * profile fields and a list of InviteQuota entries for invited users. The counts are held as
 * strings, so any arithmetic or comparison needs parsing first, and parsing fails on null or
 * non-numeric text.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.List;

public class UserInvite implements Serializable {

    private String code;//邀请码
    private String freeQuota;//可用免费礼物数
    private String totalQuota;//总共可用礼物数
    /**
     * Sits beside freeQuota and totalQuota; the class does not relate the three, so any sum or
     * check is up to the caller.
     */
    private String inviteQuota;
    private String freeRefresh;//可用免费刷新数
    private String totalRefresh;//可用刷新数
    /**
     * Refresh counts follow the same string form as the quota counts, with free, total and invite
     * variants.
     */
    private String inviteRefresh;
    private String coinQuota;//可用百豆帖子数
    private String coinRefresh;//可用百豆刷新数
    /**
     * The only field with a default: shareLink starts as an empty string rather than null, though
     * the setter can still store null.
     */
    private String shareLink = "";
    private String avatar;//用户头像地址
    private String nick;//用户昵称
    private String inviteSchema;//填写码schema
    /**
     * Null until set; each entry holds one invited user's nick, avatar, invite time and redPackage
     * string.
     */
    private List<InviteQuota> inviteList;
    /**
     * A boolean here, while each InviteQuota holds redPackage as a String.
     */
    private boolean redPackage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFreeQuota() {
        return freeQuota;
    }

    public void setFreeQuota(String freeQuota) {
        this.freeQuota = freeQuota;
    }

    public String getTotalQuota() {
        return totalQuota;
    }

    public void setTotalQuota(String totalQuota) {
        this.totalQuota = totalQuota;
    }

    public String getInviteQuota() {
        return inviteQuota;
    }

    public void setInviteQuota(String inviteQuota) {
        this.inviteQuota = inviteQuota;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public List<InviteQuota> getInviteList() {
        return inviteList;
    }

    public void setInviteList(List<InviteQuota> inviteList) {
        this.inviteList = inviteList;
    }

    public boolean isRedPackage() {
        return redPackage;
    }

    public void setRedPackage(boolean redPackage) {
        this.redPackage = redPackage;
    }

    public String getTotalRefresh() {
        return totalRefresh;
    }

    public void setTotalRefresh(String totalRefresh) {
        this.totalRefresh = totalRefresh;
    }

    public String getFreeRefresh() {
        return freeRefresh;
    }

    public void setFreeRefresh(String freeRefresh) {
        this.freeRefresh = freeRefresh;
    }

    public String getInviteRefresh() {
        return inviteRefresh;
    }

    public void setInviteRefresh(String inviteRefresh) {
        this.inviteRefresh = inviteRefresh;
    }

    public String getInviteSchema() {
        return inviteSchema;
    }

    public void setInviteSchema(String inviteSchema) {
        this.inviteSchema = inviteSchema;
    }

    public String getCoinQuota() {
        return coinQuota;
    }

    public void setCoinQuota(String coinQuota) {
        this.coinQuota = coinQuota;
    }

    public String getCoinRefresh() {
        return coinRefresh;
    }

    public void setCoinRefresh(String coinRefresh) {
        this.coinRefresh = coinRefresh;
    }
}
