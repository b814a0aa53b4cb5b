/*
 * Looks up a resource ID by type and name in the calling app's package; 0 means not found.
 */
package com.melrorio.sdk;

import android.content.Context;

/**
 * 按名字查找资源ID，例如 getIdByName(context, "layout", "ariessdk_chat")；找不到时返回 0。
 */
public class MYResource {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
