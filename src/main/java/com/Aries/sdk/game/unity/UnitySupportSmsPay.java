/*
 * Unity bridge for SMS payments. pay starts a purchase on the Aries4GameSmsPay singleton with a
 * listener that reports the result to the Unity object and method stored by setPayCallback. The
 * listener reads the static callback when the result arrives, so a callback set or cleared after
 * pay but before the result still takes effect.
 */
package com.Aries.sdk.game.unity;

import android.app.Activity;

import com.Aries.sdk.game.Aries4GameSmsPay;
import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.Aries.share.android.utils.YLog;

public class UnitySupportSmsPay {

	private static final String TAG = "UnitySupportSmsPay";

	private static UnityMessageStruct payMessageStruct;

	public static void pay(String productId) {
		YLog.i(TAG, "pay productId=" + productId);
		Activity activity = UnitySupportCommon.getCurrentActivity();
		Aries4GameSmsPay.getInstance().startPay(activity, productId,
				createSmsPayListener(productId));
	}

	/**
	 * 方法已过期
	 */
	public static void setTrailTime(String productId, long limitTimeSeconds) {
		// Both arguments are ignored; the call only logs.
		YLog.i(TAG, "setTrailTime method Deprecated");
	}

	/**
	 * Answers from Aries4GameSmsPay for the current activity; no log is written.
	 */
	public static boolean isPaid(String productId) {
		Activity activity = UnitySupportCommon.getCurrentActivity();
		return Aries4GameSmsPay.getInstance().isPaid(activity, productId);
	}

	public static void setPayCallback(String objName, String methodName) {

		// Only the method name is checked; a null objName is still stored.
		if (methodName == null || methodName.length() == 0) {
			payMessageStruct = null;
			return;
		}

		payMessageStruct = new UnityMessageStruct(objName, methodName);

	}

	private static Aries4GameSmsPayListener createSmsPayListener(
			final String productId) {

		return new Aries4GameSmsPayListener() {

			// Result codes sent to Unity: 0 success, 1 failed, 2 canceled, each with the product
			// id captured when pay was called as the message.
			public void onSuccess() {
				YLog.i(TAG, "pay onSuccess");
				if (payMessageStruct != null) {
					payMessageStruct.setWhat(0);
					payMessageStruct.setMsg(productId);

					UnitySupportCommon.unitySendMessage(
							payMessageStruct.getObjName(),
							payMessageStruct.getMethodName(),
							payMessageStruct.getMessage());
				}
			}

			public void onFailed() {
				YLog.i(TAG, "pay onFailed");
				if (payMessageStruct != null) {
					payMessageStruct.setWhat(1);
					payMessageStruct.setMsg(productId);

					UnitySupportCommon.unitySendMessage(
							payMessageStruct.getObjName(),
							payMessageStruct.getMethodName(),
							payMessageStruct.getMessage());
				}
			}

			public void onCanceled() {
				YLog.i(TAG, "pay onCanceled");
				if (payMessageStruct != null) {
					payMessageStruct.setWhat(2);
					payMessageStruct.setMsg(productId);

					UnitySupportCommon.unitySendMessage(
							payMessageStruct.getObjName(),
							payMessageStruct.getMethodName(),
							payMessageStruct.getMessage());
				}
			}
		};
	}

}
