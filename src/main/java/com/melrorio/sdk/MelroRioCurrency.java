package com.melrorio.sdk;

/**
 * 余额回调接口
 */
public interface MelroRioCurrency {
	/**
	 * 余额返回
	 * @param currency 余额
	 */
	public void getCurrency(String currency);
}
