/*
 * Callback that receives a time string and whether the server time changed.
 */
package com.melrorio.sdk;

public interface MelroRioSystemTimeData {

	public void getSystemTimeData(String time, boolean changeServerTime);
}
