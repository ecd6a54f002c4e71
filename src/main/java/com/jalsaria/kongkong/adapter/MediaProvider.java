/*
 * Supplies the full media list to holders that open the enlarged gallery.
 */
package com.jalsaria.kongkong.adapter;

import com.jalsaria.kongbase.data.BxMedia;

import java.util.ArrayList;

/**
 * 媒体容器接口
 * 用于放大查看时取得可查看媒体的列表
 */
public interface MediaProvider {
    ArrayList<BxMedia> getMedia();
}
