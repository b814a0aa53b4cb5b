/*
 * Callback interface that reports a share's outcome as a state string.
 */
package com.melrorio.sdk;

public interface MelroRioSharCallBack {

	public void getSharCallBack(String state);
}
