/*
 * Reads and writes cached user profiles in the local database, keyed by peer id, each row with an
 * absolute expiry time in milliseconds. Reads ignore expired rows. Saves insert or replace with a
 * new expiry, and updates overwrite peer id, info and user id.
 */
package com.jalsaria.imsdk;

import android.content.Context;

import com.jalsaria.imsdk.database.DbManager;
import com.jalsaria.imsdk.database.UserInfos;
import com.jalsaria.imsdk.database.UserInfosDao;

public class UserInfoStore {
	private static UserInfoStore instance;
	private final UserInfosDao dao;
	
	public UserInfoStore(Context context) {
		DbManager dbManager = 
				DbManager.getInstance(context);
		dao = dbManager.getDaoSession().getUserInfosDao();
	}
	
	/**
	 * Returns the stored instance when set, otherwise a new store over the shared DbManager
	 * session.
	 */
	public static UserInfoStore getInstance(Context context) {
		return instance != null ? instance : new UserInfoStore(context);
	}
	
	/**
	 * Precondition: a row with this peer id must exist, since the found row is changed directly.
	 * The stored expiry time is left as it was.
	 */
	public void updateInfo(UserInfos userInfos) {
		UserInfos temp = dao.queryBuilder().where(UserInfosDao.Properties.PeerId.eq(userInfos.getPeerId())).limit(1).unique();
		temp.setPeerId(userInfos.getPeerId());
		temp.setInfo(String.valueOf(userInfos.getInfo()));
		temp.setUserId(userInfos.getUserId());
		dao.update(temp);
	}
	
	public void saveWithExpiry(UserInfos userInfos, Long expireTime) {
		userInfos.setExpireTime(expireTime);
		dao.insertOrReplace(userInfos);
	}

	public UserInfos getValidByKey(final String k) {
		if (k == null) {
			return null;
		}
		UserInfos u =  dao.queryBuilder().where(UserInfosDao.Properties.PeerId.eq(k)).limit(1).unique();
		// Example: a row saved at time T with expiry T + 86400000 stays valid for 24 hours and
		// then reads as null.
		if (u == null || u.getExpireTime() < System.currentTimeMillis()) {
			return null;
		}
		return u;
	}
	
	public boolean exists(String userId) {
		// A null id counts as existing; otherwise true when any row has this peer id.
		return userId == null || dao.queryBuilder().where(UserInfosDao.Properties.PeerId.eq(userId)).buildCount().count() != 0;
	}
}
