/*
 * An ordinary emoticon backed by a file path. The path is both the image path and the description,
 * getResourceId returns 0, getUri returns null, and the type is always NORMAL.
 */
package com.jalsaria.bxwidget.emoticonview.data;

import android.net.Uri;

public class CustomEmoji implements Emoticon{

    private String path;
    private boolean isGif = false;


    public CustomEmoji(String path, boolean isGif) {
        this.path = path;
        this.isGif = isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public CustomEmoji(String path) {
        // The single-argument form marks the emoticon as not a GIF.
        this(path, false);
    }

    @Override
    public int getResourceId() {
        return 0;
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
        return path;
    }

    @Override
    public EmoticonType getEmoticonType() {
        return EmoticonType.NORMAL;
    }

    @Override
    public boolean isGif() {
        return isGif;
    }
}
