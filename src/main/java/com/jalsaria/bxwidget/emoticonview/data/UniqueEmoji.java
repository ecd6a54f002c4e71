/*
 * An emoticon of the UNIQUE kind, identified by either an int id or a path string. The field the
 * chosen constructor does not set stays 0 or null. The path also serves as the description, getUri
 * returns null, and the GIF flag defaults to false.
 */
package com.jalsaria.bxwidget.emoticonview.data;

import android.net.Uri;

/**
 * 特殊类型的表情图片表示
 * 其并不能通过文件或者resourceId来标志，而是包含有除
 * Path或者id外的其它含义
 */
public class UniqueEmoji implements Emoticon {

    private int resourceId;
    private String path;
    private boolean isGif = false;

    public UniqueEmoji(int resourceId, boolean isGif) {
        this.resourceId = resourceId;
        this.isGif = isGif;
    }

    public UniqueEmoji(String path, boolean isGif) {
        this.path = path;
        this.isGif = isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public UniqueEmoji(int id) {
        this(id, false);
    }

    public UniqueEmoji(String path) {
        this(path, false);
    }

    @Override
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String getImagePath() {
        return path;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public String getDesc() {
        // Null for an emoticon built from an id.
        return path;
    }


    @Override
    public EmoticonType getEmoticonType() {
        return EmoticonType.UNIQUE;
    }

    @Override
    public boolean isGif() {
        return isGif;
    }
}
