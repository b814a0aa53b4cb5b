/*
 * Static entry points for Unity that log the event and pass it to YgAnalytics with Unity's current
 * activity as the context, so the Umeng switch there still applies.
 */
package com.Aries.sdk.game.unity;

import android.app.Activity;

import com.Aries.sdk.game.umeng.YgAnalytics;
import com.Aries.share.android.utils.YLog;

public class UnitySupportAnalytics {

	private static final String TAG = "UnitySupportAnalytics";

	public static void onEvent(String event_id) {
		YLog.i(TAG, "onEvent event_id=" + event_id);
		Activity activity = UnitySupportCommon.getCurrentActivity();
		YgAnalytics.onEvent(activity, event_id);
	}

	public static void onEvent(String event_id, String label) {
		YLog.i(TAG, "onEvent event_id=" + event_id + ",label=" + label);
		Activity activity = UnitySupportCommon.getCurrentActivity();
		YgAnalytics.onEvent(activity, event_id, label);
	}

}
