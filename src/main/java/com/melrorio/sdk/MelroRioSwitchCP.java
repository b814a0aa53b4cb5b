package com.melrorio.sdk;

/**
 * Callback for account switching, given the username and uid.
 */
public interface MelroRioSwitchCP {
	public void getSwitchData_cp(String username, String uid);
}
