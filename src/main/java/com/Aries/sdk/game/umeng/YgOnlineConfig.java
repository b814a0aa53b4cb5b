/*
 * Reads an online configuration value from Umeng through a lazily created singleton, returning
 * null when Umeng is unsupported or the key is null.
 */
package com.Aries.sdk.game.umeng;

import android.content.Context;

import com.Aries.sdk.game.Aries4GameApplication;
import com.Aries.share.android.utils.YLog;
import com.umeng.analytics.game.UMGameAgent;

public class YgOnlineConfig {

	private static YgOnlineConfig mInstance = null;
	private static final String TAG = "YgOnlineConfig";

	private YgOnlineConfig() {

	}

	public static YgOnlineConfig getInstance() {
		if (mInstance == null) {
			mInstance = new YgOnlineConfig();
		}
		return mInstance;
	}

	public String getOnlineConfigInfo(Context context, String key) {
		String value = null;
		// Returns before logging, so no log line is written when Umeng is unsupported.
		if (!Aries4GameApplication.isSupportUmeng()) {
			return value;
		}
		if (key != null) {
			value = UMGameAgent.getConfigParams(context, key);
		}

		YLog.d(TAG, "online config " + key + "=" + value);
		return value;
	}

}
