/*
 * Persists any Serializable value under a caller-chosen file name by wrapping it in a LocalData
 * subclass. load reads the stored wrapper through loadSelf and unwraps its value. It gives null
 * when the file is missing, expired, unreadable or not a GeneralTypeData.
 */
package com.base.tools;

import java.io.Serializable;

public class GeneralTypeData<T extends Serializable> extends LocalData<T> {
	
	private final T value;
	private final String localFileName;
	
	public GeneralTypeData(T value, String localName) {
		this.value = value;
		this.localFileName = localName;
	}
	
	@Override
	public String getLocalFileName() {
		return localFileName;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T load(boolean ignoreExpired) {
		try {
			GeneralTypeData<T> result = (GeneralTypeData<T>) loadSelf(ignoreExpired);
			if (result != null) {
				return result.value;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
