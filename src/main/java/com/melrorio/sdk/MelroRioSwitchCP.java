package com.melrorio.sdk;

/**
 * Callback for the switch values of the device log-in reply (its client_switch and sdk_switch).
 */
public interface MelroRioSwitchCP {
	public void getSwitchData_cp(String clientSwitch, String sdkSwitch);
}
