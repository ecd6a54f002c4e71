/*
 * greenDAO mapping between UserInfos and the USER_INFOS table, with an autoincrement key and four
 * nullable columns. The static bind helper, which GroupInfosDao also uses, writes Long values as
 * integers and any other non-null value as text. readEntity builds an empty UserInfos and fills it
 * in column order, and an insert writes the new row id back into the entity.
 */
package com.jalsaria.imsdk.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USER_INFOS.
 */
public class UserInfosDao extends AbstractDao<UserInfos, Long> {

    public static final String TABLENAME = "USER_INFOS";

    public static class Properties {
        /**
         * Ordinals must follow the column order of createTable and the cursor offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PeerId = new Property(1, String.class, "peerId", false, "PEER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Info = new Property(3, String.class, "info", false, "INFO");
        public final static Property ExpireTime = new Property(4, Long.class, "expireTime", false, "EXPIRE_TIME");
    }

    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFOS' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'PEER_ID' TEXT," +
                "'USER_ID' TEXT," +
                "'INFO' TEXT," +
                "'EXPIRE_TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFOS'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfos entity) {
        stmt.clearBindings();
        // Bind indices are 1-based, so property ordinal 0 binds at 1.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getPeerId());
        bind(stmt, 3, entity.getUserId());
        bind(stmt, 4, entity.getInfo());
        bind(stmt, 5, entity.getExpireTime());
    }

    static void bind(SQLiteStatement stmt, int index, Object value) {
        // Null binds nothing, so this relies on clearBindings having left the slot NULL. Other
        // types go through toString: an Integer 5 is stored as the text "5".
        if (value instanceof Long) {
            stmt.bindLong(index, (Long) value);
        } else if (value != null) {
            stmt.bindString(index, value.toString());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected UserInfos readEntity(Cursor cursor, int offset) {
        UserInfos entity = new UserInfos();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UserInfos entity, int offset) {
        // The offset is where this entity's first column sits in the cursor; with offset 0,
        // EXPIRE_TIME is read from column 4.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPeerId(cursor.getString(offset + 1));
        entity.setUserId(cursor.getString(offset + 2));
        entity.setInfo(cursor.getString(offset + 3));
        entity.setExpireTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(UserInfos entity, long rowId) {
        // Filling in the id lets later update and delete calls find this row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UserInfos entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the library the entity's key can be written back, as updateKeyAfterInsert does.
        return true;
    }
}
