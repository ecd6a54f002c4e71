/*
 * Serializable result holding one package-private share link string, set and read through plain
 * accessors.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class CreateGroupResult implements Serializable {

	String shareLink;

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
}
