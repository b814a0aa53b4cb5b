/*
 * Answers two yes/no configuration questions. The first is whether a channel ID appears in the
 * comma-separated useAttachSsdk list of a raw properties resource; that list is cached in a static
 * field after the first load. The second is whether the Umeng game parameter named by a key plus
 * the app's version name equals "on".
 */
package com.Aries.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.PropertiesUtils;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 基础配置读取类
 */
public class YgBasicConfigReader {
	
	private static String TAG = YgBasicConfigReader.class.getSimpleName();
	/**可以使用附加SDK的运营商渠道ID*/
	private static ArrayList<String> allAttachChannels = null;
	
	/**
	 * 判断渠道是否使用附加sdk
	 */
	public static boolean isContain( Context context,String channelId){
		boolean ret = false;
		// Loaded once only: the list is created before the resource is read, so if the resource is
		// missing this call returns false and later calls see an empty, non-null list and never
		// retry.
		if (allAttachChannels==null) {
			allAttachChannels = new ArrayList<String>();
			Properties p = PropertiesUtils.getPropertiesFromRaw(context, RR.raw(context, "aries_4_game_common_config"));
			if(p==null){
				Log.e("TRACE", "can't find file Aries_4_game_common_config");
				return ret;
			}

			// An absent property gives "", whose split yields one empty element, so the list then
			// holds "" and matches only an empty channel ID.
			String[] attachSdks = p.getProperty("useAttachSsdk","").split(",");
			if (attachSdks.length>0) {				
				for (String channel : attachSdks) {
					allAttachChannels.add(channel);
				}
			}
		}
		ret = allAttachChannels.contains(channelId);
		return ret;
	}


	public static boolean getConfigParams(Context context, String name){
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		Log.i(TAG, context.getClass().getName());

		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String appVersion = pi.versionName;

		Log.i(TAG, "版本号：" + appVersion);
		// The key is the name with the version appended, e.g. name "ad_switch" and version "1.2"
		// query "ad_switch1.2"; only the exact value "on" gives true.
		String switchValue = UMGameAgent.getConfigParams(context, name + appVersion);
		Log.i(TAG, "on_off:" + switchValue);

		if(switchValue.equals("on")){
			result = true;
			
		}
		
		return result;
	}
}
