/*
 * Remembers one-time SMS purchases in shared preferences, keyed by product id, and answers whether
 * a product counts as paid.
 */
package com.Aries.sdk.game.smspay;

import android.content.Context;

import com.Aries.share.android.utils.YoSharedPreferences;

import org.json.JSONObject;

public class YgSmsPayUtils {

	public static boolean isPaid(Context context, String productId) {
		String result = YoSharedPreferences.getSharedPre(context, YgSmsPayConst.SETPAIDED_STRING, productId, "");
		return isPaid(context, productId, result);
	}
	
	/**
	 * Returns true only for the text "true". A repeatable product then still reads as unpaid,
	 * while a product absent from the config reads as paid. For example, a stored "true" on a
	 * product with isRepeated false gives true.
	 */
	public static boolean isPaid(Context context, String productId, String result) {
		boolean isPaid = false;
		
		if (result != null && result.length() > 0 && YgSmsPayConst.SETPAIDED_STRING_TRUE.equals(result)) {
			JSONObject jsonObj = YgSmsPayAdapterBase.getProductInfo(productId);
			if (jsonObj != null) {
				boolean isRepeated = jsonObj.optBoolean(YgSmsPayAdapterBase.getProductIsRepeatedKey());
				if (isRepeated) {//如果为重复购买，则不能判断→肯定未购买
					isPaid = false;
				} else {
					isPaid = true;
				}
			} else {
				isPaid = true;
			}
		}
		return isPaid;
	}
	
	public static void setPaid(Context context, String productId) {
		JSONObject jsonObj = YgSmsPayAdapterBase.getProductInfo(productId);
		if (jsonObj != null) {
			boolean isRepeated = jsonObj.optBoolean(YgSmsPayAdapterBase.getProductIsRepeatedKey());
			// Repeatable products are never stored.
			if (isRepeated) {
				return;
			}
		}
		YoSharedPreferences.setSharedPre(context, YgSmsPayConst.SETPAIDED_STRING, productId, YgSmsPayConst.SETPAIDED_STRING_TRUE);
	}
	
}
