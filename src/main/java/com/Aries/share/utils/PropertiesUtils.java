/*
 * Loads Properties from raw resources and builds a resource name that depends on the channel.
 * getPublishChannelName reads publishChannelName from the common config once and caches it in a
 * static field; getBaseConfigFileName appends that cached value to a fixed prefix.
 */
package com.Aries.share.utils;

import android.content.Context;

import com.Aries.share.android.utils.RR;
import com.Aries.share.android.utils.YLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
	private static final String TAG = "PropertiesUtils";

	/**
	 * 读取raw目录中的配置文件
	 * @param context
	 * @param rawId
	 * @return
	 */
	public static Properties getPropertiesFromRaw(Context context, int rawId) {
		Properties properties = new Properties();
		
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(rawId);
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
			YLog.e(TAG, "getPropertiesFromRaw failed");
			// On a read failure the caller gets null rather than an empty Properties, and the
			// finally block still closes the stream.
			return null;
		}
		finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return properties;
	}
	
	private static String mPublishChannelName = null;
	/**
	 * 读取版本发布渠道名称
	 * @return
	 */
	public static final String getPublishChannelName(Context context) {
		// Only a non-empty value is cached. If the load fails or the key is missing, the field
		// stays null and the next call reads the resource again.
		if(mPublishChannelName == null) {
			//从aries_4_game_common_config中读取版本发布渠道名称
			Properties properties = PropertiesUtils.getPropertiesFromRaw(context, 
				RR.raw(context, "aries_4_game_common_config"));
			if(properties != null){
				String tempStr = properties.getProperty("publishChannelName", "");
				if(tempStr.length() > 0) {
					mPublishChannelName = tempStr;
				}
			}
		}
		
		return mPublishChannelName;
	}
	
	/**
	 * 获取 基础配置文件名称
	 * @param context
	 * @return
	 */
	public static final String getBaseConfigFileName(Context context) {
		// If no channel name was found, string concatenation appends the text "null" to the
		// prefix.
		return "aries_4_game_basic_config_" + getPublishChannelName(context);
	}
}
