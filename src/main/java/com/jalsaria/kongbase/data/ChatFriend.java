/*
 * Serializable holder for a chat peer: a token, the peer's profile and id, and the name and icon
 * to display.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class ChatFriend implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 2855777696526834548L;

	String token;
	UserProfile user;
	String peerId;
	String displayName;
	String icon;
	
	
	public String getToken() {
		return token;
	}
	public UserProfile getUser() {
		return user;
	}
	public String getPeerId() {
		return peerId;
	}
	public String getDisplayName() {
		return displayName;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	public void setUser(UserProfile user) {
		this.user = user;
	}
	public void setPeerId(String peerId) {
		this.peerId = peerId;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	
}
