/*
 * Unity-facing wrapper around YgOnlineConfig that never hands null back to Unity.
 */
package com.Aries.sdk.game.unity;

import android.app.Activity;

import com.Aries.sdk.game.umeng.YgOnlineConfig;
import com.Aries.share.android.utils.YLog;

public class UnitySupportOnlineConfig {

	private static final String TAG = "UnitySupportOnlineConfig";

	/**
	 * 获取在线参数
	 * @param key
	 * @return 不会返回 null
	 */
	public static String getOnlineConfigInfo(String key) {
		YLog.d(TAG, "UnitySupportOnlineConfig->getOnlineConfigInfo(" + key + ")");
		String value = null;
		if (key!=null) {
			Activity activity = UnitySupportCommon.getCurrentActivity();
			value = YgOnlineConfig.getInstance().getOnlineConfigInfo(activity, key);
		}
		// Null comes from a null key, Umeng being unsupported or a missing value; all three become
		// the empty string.
		if (value == null) {
			value = "";
		}
		return value;
	}

}
