/*
 * Stand-in for LitePal's DataSupport (org.litepal.crud; no registry serves LitePal): a model class
 * is one table named after the class, one column per field, and an "id" field that save() fills.
 * Only the members the app calls: save, count, findAll, deleteAll.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    public synchronized boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                values.put(f.getName(), v == null ? null : String.valueOf(v));
            }
            // This always inserts a new row, unlike LitePal's save, which updates the row of a
            // model that was saved before.
            long id = table(getClass()).insert(tableName(getClass()), null, values);
            Field idField = getClass().getDeclaredField("id");
            idField.setAccessible(true);
            idField.setLong(this, id);
            return id != -1;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(table(modelClass), tableName(modelClass));
    }

    /**
     * This takes no list of ids, unlike LitePal's findAll(modelClass, ids...).
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = table(modelClass).query(tableName(modelClass), null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                List<Field> fields = columns(modelClass);
                fields.add(modelClass.getDeclaredField("id"));
                for (Field f : fields) {
                    f.setAccessible(true);
                    int col = cursor.getColumnIndex(f.getName());
                    Class<?> type = f.getType();
                    // Only long, int and String fields are read back; LitePal also maps types such
                    // as boolean, double and Date.
                    if (type == long.class) {
                        f.setLong(model, cursor.getLong(col));
                    } else if (type == int.class) {
                        f.setInt(model, cursor.getInt(col));
                    } else {
                        f.set(model, cursor.getString(col));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** conditions: the where clause, then the values of its '?' placeholders. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return table(modelClass).delete(tableName(modelClass), where, args);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("id")) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePalManager.getInstance().getDatabase();
        // The table is created on each call, with untyped columns; LitePal builds typed tables
        // from its litepal.xml mapping.
        StringBuilder sql = new StringBuilder("create table if not exists " + tableName(modelClass)
                + " (id integer primary key autoincrement");
        for (Field f : columns(modelClass)) {
            sql.append(", ").append(f.getName());
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
