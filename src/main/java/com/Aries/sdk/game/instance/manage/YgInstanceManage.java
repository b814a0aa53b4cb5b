/*
 * Keeps registered singletons by key in insertion order, destroys them all at once, and then sets
 * the static isSdkDestroyed flag.
 */
package com.Aries.sdk.game.instance.manage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 单例登记处,destroyInstance 时重置所有登记的单例
 */
public class YgInstanceManage {
	public static boolean isSdkDestroyed = false;
	private static YgInstanceManage instance;
	private final Map<String, YgIinstanceManage> manages = new LinkedHashMap<String, YgIinstanceManage>();

	public static YgInstanceManage getInstance() {
		if (instance == null) {
			instance = new YgInstanceManage();
		}
		return instance;
	}

	public void addManage(String key, YgIinstanceManage obj) {
		// Registering an existing key replaces the earlier object, and that earlier object is then
		// never destroyed.
		manages.put(key, obj);
	}

	public void destroyInstance() {
		// Iterates over a copy, so a destroyInstance that calls addManage cannot disturb the loop;
		// any such new entries are cleared without being run.
		for (YgIinstanceManage manage : new ArrayList<YgIinstanceManage>(manages.values())) {
			manage.destroyInstance();
		}
		manages.clear();
		isSdkDestroyed = true;
	}
}
