package com.melrorio.sdk;

/**
 * Listener for the switch service reply, given its client switch value and its sdk switch value
 * (both null when the request failed).
 */
public interface MelroRioSwitchControlMess {
	/**
	 * 
	 * @param clientSwitch
	 *            客户端开关
	 * 
	 * 
	 * @param sdkSwitch
	 *            SDK开关
	 **/
	public void getSwitchData(String clientSwitch, String sdkSwitch);
}
