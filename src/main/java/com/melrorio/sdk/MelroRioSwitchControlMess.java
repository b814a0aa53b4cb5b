package com.melrorio.sdk;

/**
 * Listener for switch-account data, given the username and uid.
 */
public interface MelroRioSwitchControlMess {
	/**
	 * 
	 * @param uid
	 *            用户id
	 * 
	 * 
	 * @param username
	 *            用戶名
	 **/
	public void getSwitchData(String username, String uid);
}
