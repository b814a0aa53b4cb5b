/*
 * Outcome of Aries4GameSmsPay.startPay: paid, failed, or cancelled by the player or the repeat
 * throttle.
 */
package com.Aries.sdk.game;

/**
 * 短信支付回调
 *
 */
public interface Aries4GameSmsPayListener {
	public void onSuccess();

	public void onFailed();

	public void onCanceled();
}
