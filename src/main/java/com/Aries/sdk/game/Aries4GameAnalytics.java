/*
 * Static pass-throughs that forward an event ID, optionally with a label, to YgAnalytics together
 * with the caller's context.
 */
package com.Aries.sdk.game;

import android.content.Context;

import com.Aries.sdk.game.umeng.YgAnalytics;

/**
 * 统计功能封装类,封装使用的第三方数据统计Api
 * */
public class Aries4GameAnalytics {
	public static void onEvent(Context context, String eventId) {
		YgAnalytics.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		YgAnalytics.onEvent(context, eventId, label);
	}
}
