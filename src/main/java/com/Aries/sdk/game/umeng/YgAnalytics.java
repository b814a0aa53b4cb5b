/*
 * Forwards analytics calls to the Umeng game agent, but only when
 * Aries4GameApplication.isSupportUmeng() is true; otherwise every method does nothing.
 * oneKeyAnalytics sets up the session, onResume and onPause follow the activity lifecycle, and the
 * onEvent overloads record events.
 */
package com.Aries.sdk.game.umeng;

import android.content.Context;

import com.Aries.sdk.game.Aries4GameApplication;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class YgAnalytics {

	public static void oneKeyAnalytics(Context context) {
		if (Aries4GameApplication.isSupportUmeng()) {
			// 60000 ms, one minute, is passed as the session continuation interval.
			UMGameAgent.setSessionContinueMillis(60000L);
			UMGameAgent.updateOnlineConfig(context);
		}
	}

	public static void onResume(Context context) {
		if (Aries4GameApplication.isSupportUmeng()) {
			UMGameAgent.updateOnlineConfig(context);
			UMGameAgent.onResume(context);
		}
	}

	public static void onPause(Context context) {
		if (Aries4GameApplication.isSupportUmeng()) {
			UMGameAgent.onPause(context);
		}
	}

	public static void onEvent(Context context, String event_id) {
		if (Aries4GameApplication.isSupportUmeng()) {
			UMGameAgent.onEvent(context, event_id);
		}
	}

	public static void onEvent(Context context, String event_id, String label) {
		if (Aries4GameApplication.isSupportUmeng()) {
			UMGameAgent.onEvent(context, event_id, label);
		}
	}

	public static void onEvent(Context context, String event_id,
			HashMap<String, String> params, long value) {
		if (Aries4GameApplication.isSupportUmeng()) {
			// Writes the value into the caller's map as a decimal string, so the map passed in is
			// changed; a null map throws here, but only when Umeng is supported.
			params.put("__ct__", String.valueOf(value));
			UMGameAgent.onEvent(context, event_id, params);
		}
	}

}
