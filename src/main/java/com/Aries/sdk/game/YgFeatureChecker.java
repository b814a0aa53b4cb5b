/*
 * A lazily created singleton that reads two feature switches from the base config once, in its
 * constructor, so later config changes are not seen.
 */
package com.Aries.sdk.game;

import android.content.Context;

import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.PropertiesUtils;

import java.util.Properties;

/**
 * 功能开关,读取基础配置中的 supportSmsPay / supportCommunity,只有 "false" 表示关闭
 */
public class YgFeatureChecker {
	private static YgFeatureChecker instance;
	private boolean supportSmsPay = true;
	private boolean supportCommunity = true;

	public static YgFeatureChecker getInstance(Context context) {
		if (instance == null) {
			instance = new YgFeatureChecker(context);
		}
		return instance;
	}

	private YgFeatureChecker(Context context) {
		Properties p = PropertiesUtils.getPropertiesFromRaw(context,
				RR.raw(context, YgBuild.getBaseConfigFileName(context)));
		// Only the exact text "false" turns a feature off. A missing key, a missing config,
		// "FALSE" or "no" all leave it on.
		if (p != null) {
			supportSmsPay = !"false".equals(p.getProperty("supportSmsPay"));
			supportCommunity = !"false".equals(p.getProperty("supportCommunity"));
		}
	}

	public boolean isSupportSmsPay() {
		return supportSmsPay;
	}

	public boolean isSupportCommunity() {
		return supportCommunity;
	}
}
