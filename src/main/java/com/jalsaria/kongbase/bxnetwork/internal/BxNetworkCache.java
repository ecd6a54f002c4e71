/*
 * Holds the one disk cache for network replies. getInstance returns null until init has run.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

public class BxNetworkCache {
    private static Cache cache;

    public static void init(Context context) {
        // The cache is 50 * 1024 * 1024 = 52,428,800 bytes, kept in a network folder under the app
        // cache dir.
        cache = new Cache(new File(context.getCacheDir(), "network"), 50 * 1024 * 1024);
    }

    public static Cache getInstance() {
        return cache;
    }
}
