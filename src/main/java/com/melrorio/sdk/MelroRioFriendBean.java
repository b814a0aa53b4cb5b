/*
 * Holds one friend's icon URL string, which stays null until it is set.
 */
package com.melrorio.sdk;

public class MelroRioFriendBean {
	private String
		friendIconUrl;
	
	public void setFriendIconUrl(String friendIconUrl) {
		this.friendIconUrl = friendIconUrl;
	}
	
	public String getFriendIconUrl() {
		return this.friendIconUrl;
	}
}
