/*
 * Holds one eagerly created shared instance, reached through getInstance, whose init passes the
 * given Context to the Baidu map SDK initializer.
 */
package com.jalsaria.baidumap;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

/**
 * Baidu Map 全局util
 *
 */
public class BaiduMapHolder {
    private static final BaiduMapHolder ourInstance = new BaiduMapHolder();

    public static BaiduMapHolder getInstance() {
        return ourInstance;
    }

    private BaiduMapHolder() {
    }

    public void init(Context context){
        SDKInitializer.initialize(context);
    }
}
