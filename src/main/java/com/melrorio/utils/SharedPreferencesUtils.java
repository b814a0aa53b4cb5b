/*
 * Static helpers that store and read single string values in private SharedPreferences, each value
 * in its own preferences file named after its key constant. Every setter rejects null or empty
 * input by returning false without writing; otherwise it commits and returns true. Every getter
 * except getIsFirst returns FAILURE_STRING when nothing is stored. getIsFirst returns an empty
 * string instead, and FloatWindowSmallView uses that to show its red point and tip once.
 */
package com.melrorio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	/**
	 * Default returned by every getter except getIsFirst when its key was never written, so
	 * callers compare against it to detect a missing value.
	 */
	public static final String FAILURE_STRING = "fail";// 失败

	// shared preference file name
	private static final String USER_UID = "uid";// 用户UID
	private static final String USER_NICKNAME = "nickname";// 用户NICKNAME
	private static final String USER_PASSPORT = "passport";// 用户PASSPORT
	private static final String USER_NAME = "username";// 用户username
	private static final String DEVICE_UUID = "uuid";// 设备UUID
	private static final String DEVICE_UA = "ua";// 设备DEVICE_UA
	/**
	 * Serves as both the file name and the key; an empty read means the flag was never set.
	 */
	private static final String IS_FIRST="isFirst"; 
	
	public static boolean setIsFirst(Context context, String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		SharedPreferences sp = null;
		SharedPreferences.Editor editor = null;
		sp = context.getSharedPreferences(IS_FIRST, Activity.MODE_PRIVATE);
		editor = sp.edit();
		editor.putString(IS_FIRST, value);
		// commit writes synchronously on the calling thread and its result is ignored, so true
		// only means the value was non-empty.
		editor.commit();
		return true;
	}

	public static String getIsFirst(Context context) {
		SharedPreferences sp = null;
		sp = context.getSharedPreferences(IS_FIRST, Activity.MODE_PRIVATE);
		String result = sp.getString(IS_FIRST,"");
		return result;
	}
	public static boolean setUserUid(Context context, String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		SharedPreferences sp = null;
		SharedPreferences.Editor editor = null;
		sp = context.getSharedPreferences(USER_UID, Activity.MODE_PRIVATE);
		editor = sp.edit();
		// Unlike the other setters, the key inside the uid file is the literal user_uid rather
		// than the file-name constant, and getUserUid reads that same literal.
		editor.putString("user_uid", value);
		editor.commit();
		return true;
	}

	public static String getUserUid(Context context) {
		SharedPreferences sp = null;
		sp = context.getSharedPreferences(USER_UID, Activity.MODE_PRIVATE);
		String result = sp.getString("user_uid", FAILURE_STRING);
		return result;
	}

	public static boolean setNickName(Context context, String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		SharedPreferences sp = null;
		SharedPreferences.Editor editor = null;
		// File name and key are both USER_NICKNAME, the pattern every remaining pair follows.
		sp = context.getSharedPreferences(USER_NICKNAME, Activity.MODE_PRIVATE);
		editor = sp.edit();
		editor.putString(USER_NICKNAME, value);
		editor.commit();
		return true;
	}

	public static String getNickName(Context context) {
		SharedPreferences sp = null;
		sp = context.getSharedPreferences(USER_NICKNAME, Activity.MODE_PRIVATE);
		String result = sp.getString(USER_NICKNAME, FAILURE_STRING);
		return result;
	}

	public static boolean setPassPort(Context context, String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		SharedPreferences sp = null;
		SharedPreferences.Editor editor = null;
		sp = context.getSharedPreferences(USER_PASSPORT, Activity.MODE_PRIVATE);
		editor = sp.edit();
		editor.putString(USER_PASSPORT, value);
		editor.commit();
		return true;
	}

	public static String getPassPort(Context context) {
		SharedPreferences sp = null;
		sp = context.getSharedPreferences(USER_PASSPORT, Activity.MODE_PRIVATE);
		String result = sp.getString(USER_PASSPORT, FAILURE_STRING);
		return result;
	}

	/**
	 * A stored value stays until the app's data is cleared, since nothing in this class removes
	 * keys.
	 */
	public static boolean setDeviceUUID(Context context, String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		SharedPreferences sp = null;
		SharedPreferences.Editor editor = null;
		sp = context.getSharedPreferences(DEVICE_UUID, Activity.MODE_PRIVATE);
		editor = sp.edit();
		editor.putString(DEVICE_UUID, value);
		editor.commit();
		return true;
	}

	public static String getDeviceUUID(Context context) {
		SharedPreferences sp = null;
		sp = context.getSharedPreferences(DEVICE_UUID, Activity.MODE_PRIVATE);
		String result = sp.getString(DEVICE_UUID, FAILURE_STRING);
		return result;
	}

	public static boolean setDeviceUA(Context context, String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		SharedPreferences sp = null;
		SharedPreferences.Editor editor = null;
		sp = context.getSharedPreferences(DEVICE_UA, Activity.MODE_PRIVATE);
		editor = sp.edit();
		editor.putString(DEVICE_UA, value);
		editor.commit();
		return true;
	}

	public static String getDeviceUA(Context context) {
		SharedPreferences sp = null;
		sp = context.getSharedPreferences(DEVICE_UA, Activity.MODE_PRIVATE);
		String result = sp.getString(DEVICE_UA, FAILURE_STRING);
		return result;
	}

	/**
	 * An empty or null name is rejected, leaving any previously stored name unchanged.
	 */
	public static boolean setUserName(Context context, String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		SharedPreferences sp = null;
		SharedPreferences.Editor editor = null;
		sp = context.getSharedPreferences(USER_NAME, Activity.MODE_PRIVATE);
		editor = sp.edit();
		editor.putString(USER_NAME, value);
		editor.commit();
		return true;
	}

	public static String getUserName(Context context) {
		SharedPreferences sp = null;
		sp = context.getSharedPreferences(USER_NAME, Activity.MODE_PRIVATE);
		String result = sp.getString(USER_NAME, FAILURE_STRING);
		return result;
	}

}
