/*
 * The contract for singletons that YgInstanceManage resets together by calling destroyInstance on
 * each one.
 */
package com.Aries.sdk.game.instance.manage;

/**
 * 可被统一销毁的单例
 */
public interface YgIinstanceManage {
	void destroyInstance();
}
