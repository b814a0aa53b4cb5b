/*
 * Lazily created singleton that runs an SMS purchase. startPay records the product price, treats a
 * repeat request within 800 ms as a cancel, and posts the rest to the main handler. There it
 * checks that SMS is available, that a pay adapter exists and that the basic adapter is not still
 * initialising. It then asks the adapter to prepare and to confirm, and finally calls pay with a
 * wrapping listener. The wrapper marks the product as paid on success, forwards each outcome to
 * the caller, may show a result dialog, and calls onPayFinish on every outcome.
 */
package com.Aries.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.sdk.game.instance.manage.YgIinstanceManage;
import com.Aries.sdk.game.instance.manage.YgInstanceManage;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterBase;
import com.Aries.share.android.utils.UIUtils;
import com.Aries.share.android.utils.YLog;
import com.Aries.share.utils.OperatorUtils;

import org.json.JSONObject;

/****
 * 短信支付功能类,支付结果通过Aries4GameSmsPayListener回调
 */
public class Aries4GameSmsPay implements YgIinstanceManage {

	private static Aries4GameSmsPay instance;
	private static String TAG = "Aries4GameSmsPay";
	/**
	 * These key names are public for callers; nothing in this class reads them.
	 */
	public static String CONFIG_KEY_HINT = "hint";
	public static String CONFIG_KEY_TITLE = "title";
	public static String CONFIG_KEY_MESSAGE = "message";
	public static String CONFIG_KEY_RESULT = "result";
	/**
	 * Holds the price of the most recent startPay product; it stays empty until the first call.
	 */
	private String price = "";
	/**
	 * Starts at 0, so the first request always passes the 800 ms check.
	 */
	private long prePayTime;

	private Aries4GameSmsPay() {
		Context context = Aries4GameBasic.getInstance().getContext();
		if (context == null) {
			YLog.e(TAG, "Aries4GameSmsPay() context is null");
		}
	}

	public static Aries4GameSmsPay getInstance() {
		if (instance == null) {
			instance = new Aries4GameSmsPay();
			YgInstanceManage.getInstance().addManage(
					Aries4GameSmsPay.class.getName(), instance);
		}
		return instance;
	}

	/**
	 * 获得该productID的价格
	 */
	public String getPrice(String productID) {
		// Returns "" when the product info is missing, and also when productPrice is absent from
		// the product info.
		JSONObject result = YgSmsPayAdapterBase.getProductInfo(productID);
		String payPrice = result == null ? "" : result.optString("productPrice");
		return payPrice;
	}

	/**
	 * 获得当前产品计费
	 */

	public String priceProduct() {
		// Maps the empty price to "0"; for example, an unknown product ID gives "0" here.
		return !"".equals(price) ? price : "0";
	}

	/**
	 * 发起短信支付
	 * 
	 * @param context
	 * @param productID
	 * @param listener
	 */
	public void startPay(final Activity context, final String productID,
			final Aries4GameSmsPayListener listener) 
	{

		// Set before the throttle check, so even a rejected request changes the value that
		// priceProduct reports.
		this.price = getPrice(productID);
		// 两次支付请求间隔过短时视为取消
		if (System.currentTimeMillis() - prePayTime < 800) {
			if (listener != null)
				listener.onCanceled();
			return;
		}

		// Updated only when a request is accepted: calls at 10000, 10500 and 10900 ms give accept,
		// cancel (500 < 800), then accept (900 since the last accepted one).
		prePayTime = System.currentTimeMillis();
		Aries4GameBasic.getInstance().getMainHandler()
				.post(new Runnable() {
					@Override
					public void run() {
						if (!YgSmsPayAdapterBase.checkSmsAvailable(context)) {
							final String errMsg = YgSmsPayAdapterBase.getSmsUnavailableMessage();
							if (errMsg != null && errMsg.length() > 0) {
								context.runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(context, errMsg, Toast.LENGTH_SHORT)
												.show();
									}
								});
							}
							Log.i("TRACE", "sdk 获取支付渠道失败！~");
							// These failure paths call the listener without a null check, so
							// startPay needs a non-null listener; the cancel paths do check.
							listener.onFailed();
							return;
						}

						final YgSmsPayAdapterBase smsPayAdapter = YgChannelAdapterFactory
								.getInstance().getSmsPayAdapter(context);
						Log.i(TAG, "------smsPayAdapter--------"
								+ smsPayAdapter);
						if (smsPayAdapter == null) {
							try {
								// 无可用支付适配器时提示手机卡类型
								final String errorMessage = OperatorUtils
										.getOperatorName(context) == null ? "无法识别手机卡类型"
										: "不支持"
												+ OperatorUtils
														.getOperatorName(context)
												+ "手机卡";
								Toast.makeText(context, errorMessage,
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								YLog.e(TAG, "", e);
							} finally {
								listener.onFailed();
							}
						} else if (YgChannelAdapterFactory.getInstance()
								.getBasicAdapter(context).isIniting()) {
							// Stops the purchase with a toast and a failure while the basic
							// adapter reports that it is still initialising.
							Toast.makeText(context, "初始化中,请稍候...",
									Toast.LENGTH_SHORT).show();
							listener.onFailed();
						} else {
							// When preparation fails, only a toast is shown and the listener gets
							// no callback.
							if (smsPayAdapter.onPrePay(context, productID)) {
								smsPayAdapter.showConfirmTip(
										context,
										productID,
										new YgSmsPayAdapterBase.YgIConfirmPayListener() {
											public void onResult(
													boolean isSuccess) {
												if (isSuccess) {
													smsPayAdapter.pay(
															context,
															productID,
															newYgISmsPayListener(
																	context,
																	productID,
																	smsPayAdapter,
																	listener));
												} else {
													// A declined confirmation still releases the
													// adapter's pending state for this product before
													// reporting the cancel.
													smsPayAdapter
															.onPayFinish(productID);
													if (listener != null) {
														listener.onCanceled();
													}
												}
											}
										});
							} else {
								Toast.makeText(context, "ready pay failed,product:"
										+ productID+" is not exist",
										Toast.LENGTH_LONG).show();
							}
						}

					}
				});
	}

	/**
	 * 检查是否已支付
	 * @return 返回状态 - true 表示 已经支付过
	 * 					- false 表示 还未支付过
	 */
	public boolean isPaid(Context context, String productID) {
		return YgSmsPayAdapterBase.isPaid(context, productID);
	}

	private Aries4GameSmsPayListener newYgISmsPayListener(
			final Activity context, final String productID,
			final YgSmsPayAdapterBase smsPayAdapter,
			final Aries4GameSmsPayListener listener) 
	{
		return new Aries4GameSmsPayListener() {
			private void showDialog(String messageKey) {
				// A dialog appears only if the adapter allows result dialogs, the message under
				// the key is non-empty, and the caller gave a listener.
				if (smsPayAdapter != null
						&& smsPayAdapter.canShowResultDialog()) {
					String successMessage = smsPayAdapter
							.getTipHintInfoJson().optString(messageKey);
					if (successMessage == null || successMessage.length() < 1) {
						YLog.e(TAG,
								"successMessage or failedMessage is null,"
										+ smsPayAdapter.getTipHintInfoJson()
												.toString());
					}
					AlertDialog dialog = UIUtils.buildResultDialog(context,
							null, successMessage);
					dialog.setCancelable(true);
					if (successMessage != null && successMessage.length() > 0) {
						if (listener != null) {
							dialog.show();
						}
					}
				}
			}

			@Override
			public void onSuccess() {
				// Marked paid before the caller is notified, so isPaid already returns true inside
				// the caller's onSuccess.
				YgSmsPayAdapterBase.setPaid(context, productID);
				if (listener != null) {
					listener.onSuccess();
				}
				showDialog(YgSmsPayAdapterBase.getBillingSuccessMessageKey());
				// onPayFinish runs after the caller's callback and the dialog on every outcome,
				// which closes the adapter's handling of this product.
				smsPayAdapter.onPayFinish(productID);
			}

			@Override
			public void onFailed() {
				if (listener != null) {
					listener.onFailed();
				}

				showDialog(YgSmsPayAdapterBase.getBillingFailedMessageKey());
				smsPayAdapter.onPayFinish(productID);
			}

			@Override
			public void onCanceled() {
				if (listener != null) {
					listener.onCanceled();
				}
				smsPayAdapter.onPayFinish(productID);
			}
		};
	}

	/**
	 * The model's constructor is package-private and the model is an inner class, so this factory
	 * is how callers outside the package get one.
	 */
	public SmsPayTipModel buildSmsPayTipModel(String confirmTitle,
			String confirmMessage, String resultMessage) {
		return new SmsPayTipModel(confirmTitle, confirmMessage, resultMessage);
	}

	@Override
	public void destroyInstance() {
		instance = null;
	}

	@Deprecated
	public class SmsPayTipModel {
		private String confirmTitle;
		private String confirmMessage;
		private String resultMessage;

		SmsPayTipModel(String confirmTitle, String confirmMessage,
				String resultMessage) {
			this.confirmTitle = confirmTitle;
			this.confirmMessage = confirmMessage;
			this.resultMessage = resultMessage;
		}

		public String getConfirmTitle() {
			return confirmTitle;
		}

		public void setConfirmTitle(String confirmTitle) {
			this.confirmTitle = confirmTitle;
		}

		public String getConfirmMessage() {
			return confirmMessage;
		}

		public void setConfirmMessage(String confirmMessage) {
			this.confirmMessage = confirmMessage;
		}

		public String getResultMessage() {
			return resultMessage;
		}

		public void setResultMessage(String resultMessage) {
			this.resultMessage = resultMessage;
		}
	}
}
