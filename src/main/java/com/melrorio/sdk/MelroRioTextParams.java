/*
 * Callback that takes text content plus sizes, times and speed values as longs.
 */
package com.melrorio.sdk;

public interface MelroRioTextParams {

	public void getTextParams(String content, long sizes, long times, long speed);
}
