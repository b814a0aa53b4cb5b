/*
 * Stores and reads string values by key in one fixed preferences file through YoSharedPreferences;
 * a null key or null data makes the write a no-op, and a null key reads back as an empty string.
 */
package com.Aries.sdk.game.utils;

import android.content.Context;

import com.Aries.share.android.utils.YoSharedPreferences;

public class Aries4GameUtils {
	
	public static void setSharedData(Context context,String key,String data)
	{
		if (key==null || data==null) {
			return ;
		}
		YoSharedPreferences.setSharedPre(context, "rms_Aries4game_support_type", key, data);
	}
	
	public static String getSharedData(Context context,String key)
	{
		if (key==null) {
			return "";
		}
		return YoSharedPreferences.getSharedPre(context, "rms_Aries4game_support_type", key, "");
	}
}
