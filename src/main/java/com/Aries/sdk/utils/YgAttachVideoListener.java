/*
 * Declares two no-argument callbacks, onVideoEnd and onVideoAvailable, for an implementer to
 * receive.
 */
package com.Aries.sdk.utils;

public interface YgAttachVideoListener {
	public void onVideoEnd();
	public void onVideoAvailable();
}
