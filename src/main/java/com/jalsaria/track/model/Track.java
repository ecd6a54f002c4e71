/*
 * A LitePal table row: extending DataSupport gives it save and query methods, and its fields
 * become the table's columns.
 */
package com.jalsaria.track.model;

import org.litepal.crud.DataSupport;

/**
 * One stored tracking record: the class of the record and its JSON, kept until a batch holding it
 * is sent.
 */
public class Track extends DataSupport {
    /**
     * Set by LitePal when the row is saved; there is no setter.
     */
    private long id;
    private String content;
    private String clz;
    private long timestamp;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClz() {
        return clz;
    }

    public void setClz(String clz) {
        this.clz = clz;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
