package com.Aries.sdk.game;

import android.content.Context;

import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.PropertiesUtils;

import java.util.Properties;

/**
 * 功能开关,读取基础配置中的 supportSmsPay / supportCommunity,只有 "false" 表示关闭
 */
public class Yg1FeatureChecker {
	private static Yg1FeatureChecker instance;
	private boolean supportSmsPay = true;
	private boolean supportCommunity = true;

	public static Yg1FeatureChecker getInstance(Context context) {
		if (instance == null) {
			instance = new Yg1FeatureChecker(context);
		}
		return instance;
	}

	private Yg1FeatureChecker(Context context) {
		Properties p = PropertiesUtils.getPropertiesFromRaw(context,
				RR.raw(context, YgBuild.getBaseConfigFileName(context)));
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
