/*
 * Stores and reads shared key-value strings for Unity by passing Unity's current activity to
 * Aries4GameUtils; the log lines omit key and value.
 */
package com.Aries.sdk.game.unity;

import android.app.Activity;

import com.Aries.sdk.game.utils.Aries4GameUtils;
import com.Aries.share.android.utils.YLog;

public class UnitySupportUtils {
	
	private static final String TAG = "UnitySupportUtils";
	
	public static void setSharedData(String key, String value) {
		YLog.i(TAG, "UnitySupportUtils setSharedData");
		Activity activity = UnitySupportCommon.getCurrentActivity();
		Aries4GameUtils.setSharedData(activity, key, value);
	}
	
	public static String getSharedData(String key) {
		YLog.i(TAG, "UnitySupportUtils getSharedData");
		Activity activity = UnitySupportCommon.getCurrentActivity();
		return Aries4GameUtils.getSharedData(activity, key);
	}

}
