/*
 * Plain data holder for a group ID, its source and an expiry time in milliseconds, with an ID
 * field and getters and setters for each value.
 */
package com.jalsaria.imsdk.database;

public class GroupInfos {
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms. The product fits in int range before it is widened to
     * long.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 *24;

    private Long id;
    private String groupId;
    private String source;
    private Long expireTime;

    /**
     * A no-argument instance expires one day from its creation. The four-argument constructor
     * stores whatever expiry it is given, including null.
     */
    public GroupInfos() {
        expireTime = System.currentTimeMillis() + ONE_DAY;
    }

    public GroupInfos(Long id, String groupId, String source, Long expireTime) {
        this.id = id;
        this.groupId = groupId;
        this.source = source;
        this.expireTime = expireTime;
    }

    public Long getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSource() {
        return source;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }


}
