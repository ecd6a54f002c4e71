/*
 * greenDAO mapping between CacheEntry objects and the four-column GROUP_INFOS table, which has an
 * autoincrement integer key. Writes bind the entity fields in column order through
 * UserInfosDao.bind, and reads rebuild them in the same order starting at the cursor offset. After
 * an insert, the new row id is written back into the entity's userId field, which serves as its
 * key.
 */
package com.jalsaria.imsdk.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table GROUP_INFOS: conversation info as CacheEntry rows keyed by target id.
 */
public class GroupInfosDao extends AbstractDao<CacheEntry, Long> {

    public static final String TABLENAME = "GROUP_INFOS";

    public static class Properties {
        /**
         * The first argument is the column's ordinal; it must match the column order in
         * createTable, the cursor offsets in readEntity and, plus one, the bind indices in
         * bindValues.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "key", false, "TARGET_ID");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property ExpireTime = new Property(3, Long.class, "expireTime", false, "EXPIRE_TIME");
    }

    public GroupInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_INFOS' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'TARGET_ID' TEXT," +
                "'VALUE' TEXT," +
                "'EXPIRE_TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_INFOS'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheEntry entity) {
        // Clearing first leaves null fields bound as NULL, because the helper skips nulls; a null
        // key lets SQLite assign the next row id.
        stmt.clearBindings();
        UserInfosDao.bind(stmt, 1, entity.getUserId());
        UserInfosDao.bind(stmt, 2, entity.getKey());
        UserInfosDao.bind(stmt, 3, entity.getValue());
        UserInfosDao.bind(stmt, 4, entity.getExpireTime());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CacheEntry readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, the key is read from column 2 and the expiry from column 5; null
        // key or expiry columns become null Longs, not 0.
        return new CacheEntry(cursor.isNull(offset) ? null : cursor.getLong(offset), cursor.getString(offset + 1),
                cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected void readEntity(Cursor cursor, CacheEntry entity, int offset) {
        entity.setUserId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setKey(cursor.getString(offset + 1));
        entity.setValue(cursor.getString(offset + 2));
        entity.setExpireTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CacheEntry entity, long rowId) {
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CacheEntry entity) {
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
