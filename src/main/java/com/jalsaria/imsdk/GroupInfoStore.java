/*
 * Reads and writes cached conversation entries in the local database, keyed by target id. Each
 * entry carries an absolute expiry time in milliseconds. Reads ignore entries whose expiry has
 * passed. Writes either insert or replace a whole row with a new expiry, or overwrite an existing
 * row's value and expiry.
 */
package com.jalsaria.imsdk;

import android.content.Context;

import com.jalsaria.imsdk.database.CacheEntry;
import com.jalsaria.imsdk.database.DbManager;
import com.jalsaria.imsdk.database.GroupInfosDao;

public class GroupInfoStore {
	private static GroupInfoStore instance;
	private final GroupInfosDao dao;
	
	public GroupInfoStore(Context context) {
		DbManager dbManager = DbManager.getInstance(context);
		dao = dbManager.getDaoSession().getGroupInfosDao();//+获取数据库对象
	}
	
	/**
	 * Returns the stored instance when it is set, otherwise a new store over the shared DbManager
	 * session.
	 */
	public static GroupInfoStore getInstance(Context context) {
		return instance != null ? instance : new GroupInfoStore(context);
	}
	
	/**
	 * Precondition: a row for the entry's key must already exist, since the found row is changed
	 * directly; IMManager checks exists first.
	 */
	public void updateInfo(CacheEntry cacheEntry) {
		CacheEntry temp = dao.queryBuilder().where(GroupInfosDao.Properties.TargetId.eq(cacheEntry.getKey())).limit(1).unique();
		temp.setValue(cacheEntry.getValue());
		temp.setExpireTime(cacheEntry.getExpireTime());
		dao.update(temp);
	}
	
	public void saveWithExpiry(CacheEntry cacheEntry, Long expireTime) {
		cacheEntry.setExpireTime(expireTime);
		dao.insertOrReplace(cacheEntry);
	}

	public CacheEntry getValidByTarget(String target) {
		if (target == null) {
			return null;
		}
		CacheEntry e =  dao.queryBuilder().where(GroupInfosDao.Properties.TargetId.eq(target)).limit(1).unique();
		// Example: a row saved at time T with expiry T + 86400000 reads as valid for 24 hours,
		// then returns null although the row stays.
		if (e == null || e.getExpireTime() < System.currentTimeMillis()) {
			return null;
		}
		return e;
	}
	
	public boolean exists(String target) {
		// A null target counts as existing; otherwise true when at least one row matches.
		return target == null || dao.queryBuilder().where(GroupInfosDao.Properties.TargetId.eq(target)).buildCount().count() != 0;
	}
}
