/*
 * Lazy process-wide singleton: the first getInstance opens im_cache.db and keeps one DaoSession
 * that every later caller shares.
 */
package com.jalsaria.imsdk.database;

import android.content.Context;

/**
 * Opens the chat cache database once per process and hands out its session.
 */
public class DbManager {
    private static DbManager instance;
    private final DaoSession daoSession;

    private DbManager(Context context) {
        // Keeps the application context so the singleton holds no activity; Contexts passed to
        // later calls are ignored.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "im_cache.db", null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
