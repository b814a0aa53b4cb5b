/*
 * Looks up resource ids by name and type in the app's own package through getIdentifier. An
 * unknown name gives 0, which callers test for.
 */
package com.Aries.share.android.utils;

import android.content.Context;

/**
 * 按名称获取资源id,找不到时返回0
 */
public class RR {
	public static int raw(Context context, String name) {
		return id(context, name, "raw");
	}

	public static int drawable(Context context, String name) {
		return id(context, name, "drawable");
	}

	private static int id(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
