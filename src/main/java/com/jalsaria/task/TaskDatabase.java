/*
 * Stores timed tasks as rows of one SQLite table, "task", whose hash column is unique. Every
 * public method opens its own database and closes it before returning. On an exception it prints
 * the stack trace and returns its default: null, an empty or partial list, 0 or false. saveAll
 * replaces rows by hash, nextDueDelay gives the time to the next future due row, and
 * findMissingHashes reports which given hashes have no row.
 */
package com.jalsaria.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

class TaskDatabase extends SQLiteOpenHelper {

	public TaskDatabase(Context context) {
		super(context, "task.db", null, 1);
	}
	
	/**
	 * Wraps a value in single quotes for inlining into SQL; null stays null.
	 */
	private static String QT(String a) {
		return a == null ? null : "'" + a + "'";
	}
	
	public static TaskRecord readRecord(Cursor cursor) {
		return readRecordAt(cursor, 0);
	}

	/**
	 * Reads eight consecutive columns starting at col, in the order onCreate declares them: id,
	 * hash, due_time, delay, task_content, type, due_FormatTime, extra. "select *" relies on that
	 * order.
	 */
	public static TaskRecord readRecordAt(Cursor cursor, int col) {
		TaskRecord record = new TaskRecord();
		record.setId(cursor.getInt(0 + col++));
		record.setHash(cursor.getString(col++));
		record.setDueTime(cursor.getLong(col++));
		record.setDelay(cursor.getLong(col++));
		record.setTaskContent(cursor.getString(col++));
		record.setType(cursor.getString(col++));
		record.setDueFormatTime(cursor.getString(col++));
		record.setExtra(cursor.getString(col++));
		return record;
	}

	/**
	 * id is left out so AUTOINCREMENT assigns a new one. A null record gives empty values.
	 */
	private static ContentValues toContentValues(TaskRecord record) {
		ContentValues values = new ContentValues();
		if (record != null) {
			values.put("hash", record.getHash());
			values.put("due_time", record.getDueTime());
			values.put("task_content", record.getTaskContent());
			values.put("type", record.getType());
			values.put("delay", record.getDelay());
			values.put("due_FormatTime", record.getDueFormatTime());
			values.put("extra", record.getExtra());
		}
		return values;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// due_time holds epoch milliseconds. The unique hash lets saveAll replace a task by its
		// identity.
		String sql = "CREATE TABLE IF NOT EXISTS task"
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, hash varchar unique, due_time long,"
				+ " delay long, task_content varchar, type varchar, due_FormatTime varchar,extra varchar)";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public TaskRecord findByType(Class<? extends TimedTask> type) {
		TaskRecord reView = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = getReadableDatabase();
			// If several rows share a type, only the first returned is used.
			cursor = database.rawQuery("select * from task where type = " + QT(type.getName()), null);
			reView = cursor.moveToNext() ? readRecord(cursor) : null;
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return reView;
	}

	public List<TaskRecord> findAll() {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List<TaskRecord> reView = new ArrayList<TaskRecord>();
		try {
			database = getReadableDatabase();
			cursor = database.rawQuery("select * from task", null);
			while (cursor.moveToNext()) {
				reView.add(readRecord(cursor));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return reView;
	}

	public boolean saveRecord(TaskRecord item) {
		// True only when exactly one row was inserted.
		return saveAll(Collections.singletonList(item)) == 1;
	}

	public int saveAll(List<TaskRecord> items) {
		SQLiteDatabase database = null;
		int reView = 0;
		try {
			database = getWritableDatabase();
			// Deletes and inserts commit together; without setTransactionSuccessful,
			// endTransaction rolls them back.
			database.beginTransaction();
			for (TaskRecord item : items) {
				if (item == null) {
					continue;
				}
				// a null hash matches no existing row
				if (item.getHash() != null) {
					// Removing the old row with this hash first makes the insert a replacement,
					// and the row gets a new id.
					database.delete("task", "hash=?", new String[] { item.getHash() });
				}
				long id = database.insert("task", null, toContentValues(item));
				// insert returns -1 on failure, so only positive ids are counted.
				reView = 0L < id ? reView + 1 : reView;
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
		return reView;
	}

	public void deleteById(int id) {
		SQLiteDatabase database = null;
		// Ids of 0 or less are ignored. A task that was never loaded from a row keeps taskId 0 and
		// deletes nothing.
		if (id > 0) {
			try {
				database = getWritableDatabase();
				database.beginTransaction();
				database.delete("task", "id = " + id, null);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database != null) {
					database.endTransaction();
					database.close();
				}
			}
		}
	}

	public long nextDueDelay() {
		SQLiteDatabase database = null;
		long reView = 0L;
		Cursor cursor = null;
		try {
			long now = System.currentTimeMillis();
			database = getReadableDatabase();
			// now is read once, so the filter and the subtraction agree. A row due at now + 90,000
			// ms gives 90,000; AlarmTaskService replaces a non-positive result with its default.
			cursor = database.rawQuery("select min(due_time) from task where due_time > " + now, null);
			reView = cursor.moveToNext() ? cursor.getLong(0) - now : 0L;
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return reView;
	}
	
	/**
	 * Returns each given hash that has no row. For {a, b} with only "a" stored, the query "hash in
	 * ( ?, ?)" returns a, leaving [b].
	 */
	public List<String> findMissingHashes(Set<String> taskHashes) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List<String> reView = new ArrayList<String>();
		if(taskHashes == null || taskHashes.size() == 0) {
			return reView;
		}
		try {
			database = getReadableDatabase();
			String hashes = "";
			List<String> args = new ArrayList<String>();
			for(String hash : taskHashes) {
				reView.add(hash);
				// Each non-null hash gets a bound "?". A null becomes the literal null, which IN
				// never matches, so it stays in the result.
				hashes += ", " + (hash == null ? "null" : "?");
				if (hash != null) {
					args.add(hash);
				}
			}
			// Drops the leading comma from the first ", ".
			hashes = hashes.length() > 0 ? hashes.substring(1) : hashes;
			cursor = database.rawQuery("select hash from task where hash in (" + hashes + ")", args.toArray(new String[0]));
			while (cursor.moveToNext()) {
				// remove(Object) drops the first equal entry from the list.
				reView.remove(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return reView;
	}

}
