/*
 * Opt-in flags and the device checks they guard; a check matters only when its flag is true.
 */
package com.Aries.sdk.game.channel;

import android.content.Context;

public interface YgIChannelMatch {

	boolean isCheckConnect();
	
	boolean isCheckMulCM();
	
	boolean isConnected(final Context context);
	
	boolean isMulCM(final Context context);
}
