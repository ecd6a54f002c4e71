/*
 * Contract for one emoticon: a description, an image path or Uri, a NORMAL or UNIQUE type, and an
 * integer resource id.
 */
package com.jalsaria.bxwidget.emotionview.data;

import android.net.Uri;

/**
 * 表情的数据封装
 */
public interface Emoticon {

    /**
     * 表情的类型
     */
    public enum EmoticonType {
        NORMAL, UNIQUE;
    }

    /**
     * 表情的描述
     */
    public String getDesc();

    /**
     * 获取动态表情的路径
     */
    public String getImagePath();

    /**
     * 获取动态表情的uri
     */
    public Uri getUri();

    /**
     * 获取动态图的类型
     */
    public EmoticonType getEmoticonType();
    
    public int getResourceId();
}
