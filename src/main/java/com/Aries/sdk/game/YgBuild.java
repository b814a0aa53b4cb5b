/*
 * Static accessors for the publish channel name and the base config file name, both read through
 * PropertiesUtils, and for the package's versionName.
 */
package com.Aries.sdk.game;

import android.content.Context;
import android.content.pm.PackageManager;

import com.Aries.share.utils.PropertiesUtils;

/**
 * 版本信息:发布渠道、基础配置文件名、版本名
 */
public class YgBuild {
	public static String getPublishChannelName(Context context) {
		return PropertiesUtils.getPublishChannelName(context);
	}

	public static String getBaseConfigFileName(Context context) {
		return PropertiesUtils.getBaseConfigFileName(context);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
