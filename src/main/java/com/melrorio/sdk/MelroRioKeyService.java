package com.melrorio.sdk;

/**
 * Callback for reporting a custom event: key names the event and value is its number.
 */
public interface MelroRioKeyService {
	/**
	 * 
	 * @param key   说明：key为要上报自定义事件的标识符。
	 * @param value  说明：value标识上报某个事件时的值，例如：试用或者是抽一次卡或者是抽五次卡
	 */
	public void defineKeyService(String key, long value);
}
