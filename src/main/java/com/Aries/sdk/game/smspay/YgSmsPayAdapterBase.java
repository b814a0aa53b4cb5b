/*
 * The base for SMS pay adapters: subclasses implement pay and showConfirmTip. Static helpers read
 * one pay config from res/raw as JSON, look up products and tip texts in it, and record paid
 * products through YgSmsPayUtils. The parsed config is cached in static fields shared by all
 * adapters and is reparsed only when the chosen file name changes.
 */
package com.Aries.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.Aries.sdk.game.Aries4GameApplication;
import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.Aries.sdk.game.YgBuild;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.OperatorUtils;
import com.Aries.share.utils.Xml2Json;

import org.json.JSONObject;

/**
 * 短信支付适配器基类:支付配置(raw 中的 xml,
 * aries_4_game_pay_config_<发布渠道>_<支付渠道>,没有时用 aries_4_game_pay_config_<发布渠道>)、
 * 产品信息、已支付记录和提示文字
 */
public abstract class YgSmsPayAdapterBase {
	public static final String PAY_CONFIG_FILE_NAME_PREFIX = "aries_4_game_pay_config_";

	/** 确认支付的回调 */
	public interface YgIConfirmPayListener {
		void onResult(boolean isSuccess);
	}

	private static String mConfigName;
	private static JSONObject mSmsPayConfig;
	private String mPendingProductId;

	public abstract void pay(Activity activity, String productId, Aries4GameSmsPayListener listener);

	public abstract void showConfirmTip(Activity activity, String productId, YgIConfirmPayListener listener);

	protected static JSONObject getSmsPayConfig() {
		Context context = Aries4GameApplication.getContext();
		String publish = YgBuild.getPublishChannelName(context);
		// The channel-specific file is tried first. With publish "p" and pay channel "c" the name
		// is aries_4_game_pay_config_p_c, and if that raw id is 0 the publish-only name is used.
		String name = PAY_CONFIG_FILE_NAME_PREFIX + publish + "_"
				+ YgChannelAdapterFactory.getInstance().getMatchPayChannelName(context);
		if (RR.raw(context, name) == 0) {
			name = PAY_CONFIG_FILE_NAME_PREFIX + publish;
		}
		// Reparses only when the chosen name differs from the cached one. A missing file caches
		// null, so every caller must handle a null config.
		if (!name.equals(mConfigName)) {
			int rawId = RR.raw(context, name);
			mSmsPayConfig = rawId == 0 ? null : Xml2Json.getJsonFromXml(context, rawId);
			mConfigName = name;
		}
		return mSmsPayConfig;
	}

	public static JSONObject getProductInfo(String productId) {
		JSONObject config = getSmsPayConfig();
		// A null config or a null id gives null, and so does an id that has no object node in the
		// config.
		return config == null || productId == null ? null : config.optJSONObject(productId);
	}

	public static String getProductIsRepeatedKey() {
		return YgSmsPayConst.CONFIG_PRODUCT_IS_REPEATED;
	}

	protected static String getProductFeeIdKey() {
		return YgSmsPayConst.CONFIG_PRODUCT_FEE_ID;
	}

	protected static String getTipHintKey() {
		return YgSmsPayConst.CONFIG_NODE_TEXT_DEFAULT;
	}

	public static String getBillingSuccessMessageKey() {
		return YgSmsPayConst.CONFIG_NODE_SUCCESS_MESSAGE;
	}

	public static String getBillingFailedMessageKey() {
		return YgSmsPayConst.CONFIG_NODE_FAILED_MESSAGE;
	}

	/** 提示信息节点,没有时为空节点 */
	public static JSONObject getTipHintInfoJson() {
		JSONObject config = getSmsPayConfig();
		JSONObject hint = config == null ? null : config.optJSONObject(getTipHintKey());
		// An empty object lets callers read flags and texts without null checks: optBoolean then
		// gives false and optString gives "".
		return hint == null ? new JSONObject() : hint;
	}

	public boolean canShowResultDialog() {
		return getTipHintInfoJson().optBoolean(YgSmsPayConst.CONFIG_NODE_CAN_SHOW_RESULT_MESSAGE);
	}

	/** 配置要求检查短信状态时,没有可用运营商(无卡或飞行模式)即不可支付 */
	public static boolean checkSmsAvailable(Activity activity) {
		// With the check flag off or absent this is true; with the flag on, the result is the
		// operator check's.
		return !getTipHintInfoJson().optBoolean(YgSmsPayConst.CONFIG_NODE_CAN_CHECK_SMS_STATUS)
				|| OperatorUtils.checkOperatorAvailability(activity);
	}

	public static String getSmsUnavailableMessage() {
		return getTipHintInfoJson().optString(YgSmsPayConst.CONFIG_SMSUNAVAILABLE);
	}

	public static boolean isPaid(Context context, String productId) {
		return YgSmsPayUtils.isPaid(context, productId);
	}

	public static void setPaid(Context context, String productId) {
		YgSmsPayUtils.setPaid(context, productId);
	}

	/** 产品在配置中才可支付,并记为待支付产品 */
	public boolean onPrePay(Activity activity, String productId) {
		if (getProductInfo(productId) == null) {
			return false;
		}
		// Each instance holds only one pending product, so a second onPrePay overwrites the first.
		mPendingProductId = productId;
		return true;
	}

	public void onPayFinish(String productId) {
		// Clears the pending id only when it matches, so finishing an older product leaves a newer
		// one pending.
		if (productId != null && productId.equals(mPendingProductId)) {
			mPendingProductId = null;
		}
	}

	/** 未知产品,或已购买过的不可重复产品,不再支付 */
	protected boolean canAlertConfirmDialog(Activity activity, String productId) {
		JSONObject info = getProductInfo(productId);
		return info != null && !isPaid(activity, productId);
	}
}
