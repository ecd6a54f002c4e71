/*
 * Stand-in for LitePal's manager (org.litepal; no registry serves LitePal): init(context) opens the
 * one SQLite database, litepal.db, that DataSupport stores its models in.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePalManager {
    private static final LitePalManager INSTANCE = new LitePalManager();
    private SQLiteOpenHelper helper;

    public static LitePalManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
