/*
 * Reads and writes string values in named Android preference files. It also keeps a registry of
 * every file name written through setSharedPre, stored as the keys of a JSON object under one
 * entry of a separate preferences file. clearAllSharedPreferences walks that registry to wipe each
 * listed file and then the registry itself, but only for apps whose package name starts with the
 * fixed prefix. Files written by other means are not registered, so they are not cleared.
 */
package com.Aries.share.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 公共配置管理器
 */
public class YoSharedPreferences {

	public static final String CONST_TEST_PKG_NAME = "com.Aries";

	private static final String RMS_NAME_ALL_LIST = "rms_name_all_list";
	private static final String RMS_TYPE_ALL_LIST = "rms_type_all_list";

	/**
	 * 获取配置值，默认值为null
	 * @param ctx
	 * @param spFileName
	 * @param paramKey
	 * @return
	 */
	public static String getSharedPreDefault(Context ctx, String spFileName, String paramKey) {
		return getSharedPre(ctx, spFileName, paramKey, null);
	}

	/*
	 * 读取配置值
	 */
	public static String getSharedPre(Context ctx, String spFileName, String paramKey, String defalut) {
		if (ctx == null) {
			return null;
		}
		SharedPreferences sp = ctx.getSharedPreferences(spFileName, 0);
		return sp.getString(paramKey, defalut);
	}

	/*
	 * 写入配置值，并将配置文件名记录到总列表中
	 */
	public static void setSharedPre(Context ctx, String spFileName, String paramKey, String defalut) {
		if (ctx == null) {
			return;
		}

		SharedPreferences sp = ctx.getSharedPreferences(spFileName, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(paramKey, defalut);
		edit.commit();

		//记录配置文件名
		if (!spFileName.equals(RMS_TYPE_ALL_LIST)) {
			// Any failure here, such as an unparsable registry string, is swallowed; the value
			// above is already committed, so only the registration is lost.
			try {
				//get type all list  
				sp = ctx.getSharedPreferences(RMS_TYPE_ALL_LIST, 0);
				defalut = sp.getString(RMS_NAME_ALL_LIST, null);
				JSONObject json = null;
				if (defalut != null && defalut.length() > 0) {
					json = new JSONObject(defalut);
				}
				if (json == null) {
					json = new JSONObject();
				}
				json.put(spFileName, "");

				//set type all list
				edit = sp.edit();
				edit.putString(RMS_NAME_ALL_LIST, json.toString());
				edit.commit();
			} catch (Exception e) {}
		}
	}

	/**
	 * 移除文件数据
	 * @param ctx
	 * @param spFileName
	 * @param paramKey
	 */
	public static void removeSharedPre(Context ctx, String spFileName, String paramKey) {
		
		SharedPreferences sp = ctx.getSharedPreferences(spFileName, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(paramKey);
		edit.commit();
	}

	/**
	 * 清理所有配置文件数据
	 * @param ctx
	 */
	public static void clearAllSharedPreferences(Context ctx) {
		try {
			//只有在责任方内才能调用该函数
			if (ctx.getPackageName().startsWith(CONST_TEST_PKG_NAME)) {
				//get all list
				String szVal = getSharedPre(ctx, RMS_TYPE_ALL_LIST, RMS_NAME_ALL_LIST, null);
				JSONObject json;
				// A missing or empty registry means nothing is cleared at all.
				if (szVal != null && szVal.length() > 0) {
					json = new JSONObject(szVal);
					Iterator<String> iter = json.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						clearSharedPreferences(ctx, key);
					}
					// The registry is wiped last, after the files it lists, so an exception part
					// way through leaves it intact for a later call.
					clearSharedPreferences(ctx, RMS_TYPE_ALL_LIST);
				}
			}
		} catch (Exception e) {
		}
	}

	private static void clearSharedPreferences(Context ctx, String szType) {
		SharedPreferences sp = ctx.getSharedPreferences(szType, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}
}
