/*
 * Serializable contract for every emoticon: where its image comes from (resource id, path or Uri),
 * its description, whether it is a GIF, and which of two kinds it is.
 */
package com.jalsaria.bxwidget.emoticonview.data;

import android.net.Uri;

import java.io.Serializable;

/**
 * 描述表情图理号的类
 */
public interface Emoticon extends Serializable {
    public static enum EmoticonType {
        //1、表情可以通过图片文件或者drawable的resourceId来进行表示。
        NORMAL,
        //2、特殊类型的表情，由于无法使用图片文件或者drawable的resourceId表
		//  示，使用一个字符串或者一个id来标识
        UNIQUE;
    }

    int getResourceId();

    String getImagePath();

    Uri getUri();

    String getDesc();

    EmoticonType getEmoticonType();

    boolean isGif();
}
