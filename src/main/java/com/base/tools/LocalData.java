/*
 * Base for objects that persist themselves through LocalStorage under a file name, with an
 * optional absolute expiry kept inside the serialized object. save writes this instance, and load
 * reads the stored copy and drops it once expired unless told otherwise. delete removes the file.
 */
package com.base.tools;

import java.io.Serializable;

public abstract class LocalData<T extends Serializable> implements Serializable {

	/**
	 * Expiry in epoch milliseconds; a negative value means it never expires.
	 */
	private long expiredTime = -1;
	
	public String getLocalFileName() {
		return getClass().getCanonicalName();
	}
	
	public void save() {
		LocalStorage.getInstance().save(this);
	}
	
	public boolean isSdCardData() {
		return false;
	}
	
	public void save(long lifeInSeconds) {
		// For example, save(60) at time t stores t + 60000, and loadSelf returns null from then
		// on.
		expiredTime = System.currentTimeMillis() + lifeInSeconds * 1000;
		save();
	}
	
	@SuppressWarnings("unchecked")
	public T load(boolean ignoreExpired) {
		try {
			return (T) loadSelf(ignoreExpired);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public T load() {
		return load(false);
	}
	
	public boolean isExpired() {
		return expiredTime > 0 && System.currentTimeMillis() > expiredTime;
	}
	
	public void delete() {
		LocalStorage.getInstance().delete(this);
	}
	
	Object loadSelf(boolean ignoreExpired) {
		LocalData<?> obj = LocalStorage.getInstance().loadData(this);

		// Tests the loaded copy's expiry, not this instance's. The result is null if nothing was
		// read, or if an expiry is set, has passed, and ignoreExpired is false.
		return obj == null || !(ignoreExpired || obj.expiredTime < 0 || System.currentTimeMillis() < obj.expiredTime) ? null : obj;
	}
}
