/*
 * Callback interface through which an entered redeem code is passed on.
 */
package com.melrorio.sdk;

/**
 * 兑换码领取礼包接口回调
 *
 */
public interface MelroRioRedeemCode {

	public void getRedeemCodeGift(String code);
}
