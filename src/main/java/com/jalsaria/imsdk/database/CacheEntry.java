/*
 * Holds one cached string value for a user under a key, together with an expiry time in
 * milliseconds since the epoch. It only stores and returns these fields and does not check expiry
 * itself.
 */
package com.jalsaria.imsdk.database;

public class CacheEntry {
	private Long userId;
	private String key;
	private String value;
	private Long expireTime;

	public CacheEntry()
	{
		// 24 * 60 * 60 * 1000 = 86,400,000 fits in an int, so adding it to the long clock value
		// cannot overflow.
		expireTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;// expire in 24 hours by default
	}
	
	public CacheEntry(Long userId, String key, String value, Long expireTime) {
		super();
		this.userId = userId;
		this.key = key;
		this.value = value;
		this.expireTime = expireTime;
	}

	public Long getUserId() {
		return userId;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public Long getExpireTime() {
		return expireTime;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setExpireTime(Long expireTime) {
		this.expireTime = expireTime;
	}
}
