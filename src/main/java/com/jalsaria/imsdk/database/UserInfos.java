/*
 * Entity for one USER_INFOS row; UserInfosDao reads and writes it through these getters and
 * setters, in the column order id, peerId, userId, info, expireTime.
 */
package com.jalsaria.imsdk.database;

/**
 * Cached profile of one chat peer: the peer id, the app user id, the profile JSON and the time in
 * epoch milliseconds after which the row counts as stale.
 */
public class UserInfos {
    /**
     * Null until the row is inserted; the DAO then stores the generated row id here.
     */
    private Long id;
    private String peerId;
    private String userId;
    private String info;
    /**
     * Boxed so a missing expiry can be null, kept apart from 0.
     */
    private Long expireTime;

    /**
     * The no-argument constructor lets the DAO create an empty entity and fill it from a cursor.
     */
    public UserInfos() {
    }

    public UserInfos(Long id, String peerId, String userId, String info, Long expireTime) {
        this.id = id;
        this.peerId = peerId;
        this.userId = userId;
        this.info = info;
        this.expireTime = expireTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }
}
