/*
 * Wraps map SDK startup behind one eagerly created shared instance; init passes the given context
 * to the SDK initializer.
 */
package com.jalsaria.baidumap;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

/**
 * Baidu map SDK client.
 */
public class BaiduMapSdk {

    private static final BaiduMapSdk instance = new BaiduMapSdk();

    private BaiduMapSdk() {}

    public static BaiduMapSdk getInstance() {
        return instance;
    }

    public void init(Context context) {
        SDKInitializer.initialize(context);
    }
}
