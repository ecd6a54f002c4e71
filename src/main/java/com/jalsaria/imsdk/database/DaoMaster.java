/*
 * Defines the greenDAO schema, version 3, which covers the UserInfosDao and GroupInfosDao tables.
 * The static helpers create or drop both tables, and the open helpers call them from
 * SQLiteOpenHelper: a fresh database gets both tables, and DevOpenHelper rebuilds them on every
 * upgrade, so stored rows are lost. A DaoMaster wraps an open database and registers both DAO
 * classes so that their configs land in daoConfigMap. newSession then hands that map to a
 * DaoSession, which reads both entries.
 */
package com.jalsaria.imsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so raising it sends an existing database through onUpgrade,
     * which for DevOpenHelper drops every table.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserInfosDao.createTable(db, ifNotExists);
        GroupInfosDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfosDao.dropTable(db, ifExists);
        GroupInfosDao.dropTable(db, ifExists);
    }
    
    public static abstract class DaoOpenHelper extends SQLiteOpenHelper {
        public DaoOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a new database, where neither
            // table exists yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends DaoOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from the old schema does not stop the
            // upgrade. onCreate then recreates both tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // A DAO not registered here has no entry in daoConfigMap, so DaoSession's get(...).clone()
        // on it would throw.
        registerDaoClass(UserInfosDao.class);
        registerDaoClass(GroupInfosDao.class);
    }
    
    public DaoSession newSession() {
        // The Session scope makes entities loaded through the same session be cached and returned
        // as the same objects.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
