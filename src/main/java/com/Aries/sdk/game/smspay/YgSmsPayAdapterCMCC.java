/*
 * Charges a product through the China Mobile billing library. The product's JSON entry supplies
 * the fee id and the repeat flag. A non-repeat product whose fee id the library already reports as
 * activated gets onCanceled and is not billed. Otherwise doBilling runs and its result code is
 * mapped onto the listener. A successful non-repeat purchase is recorded with setPaid.
 */
package com.Aries.sdk.game.smspay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.Aries.share.android.utils.YLog;

import org.json.JSONObject;

public class YgSmsPayAdapterCMCC extends YgSmsPayAdapterBase {

	private static final String TAG = "YgSmsPayAdapterCMCC";
	private static boolean needJudgeOrder = true;
	
	@Override
	public void pay(final Activity activity, final String productId, final Aries4GameSmsPayListener listener) {
		JSONObject jsonObj = getProductInfo(productId);
		
		if (jsonObj == null) {
			YLog.e(TAG, productId + " not exit");
			// An unknown product returns here without calling the listener, so the caller gets no
			// result at all.
			return;
		}

		String feeId = jsonObj.optString(getProductFeeIdKey());
		if (feeId == null || feeId.length() < 1) {
			YLog.e(TAG, "feeId is null");
		}
		final boolean isRepeat = jsonObj.optBoolean(getProductIsRepeatedKey());

		if (!isRepeat && GameInterface.getActivateFlag(feeId)) {//如果计费点被激活就不再触发短信
        	if (listener != null) {
				listener.onCanceled();//调用onCanceled接口
			}
        } else {//如果计费点没被激活，就触发短信
        	GameInterface.IPayCallback billingCallback=new GameInterface.IPayCallback() {
    			public void onResult(int resultCode, String billingIndex, Object obj) {
    				// Only codes 1 and 2 set a text, so a cancel or an unknown code shows no
    				// toast; for example code 3 leaves result empty and the length check below
    				// skips the toast.
    				String result = "";
    				// 1:成功，2:失败，3:取消
    				switch (resultCode) {
    				case 1:
    					if (!isRepeat) {
        					setPaid(activity, productId);
        				}
    					if (listener != null) {
							listener.onSuccess();
						}
						result = "支付成功";
    					break;
    				case 2:
    					if (listener != null) {
							listener.onFailed();
						}
						result = "支付失败";
    					break;
    				case 3:
    					if (listener != null) {
							listener.onCanceled();
						}
    					break;
    				// Any code other than 1, 2 or 3 is reported to the listener as a failure.
    				default:
    					if (listener != null) {
							listener.onFailed();
						}
    				}
    				if(result != null && result.length() > 0){
    					Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
    				}
    			}
    		};
            
    		if(activity == null){
    			Log.e(TAG, "activity == null");
    		}
    		if(feeId == null){
    			Log.e(TAG, "feeId == null");
    		}
    		GameInterface.doBilling(activity, true, isRepeat, feeId, null, billingCallback);
        }

	}

	@Override
	public void showConfirmTip(Activity activity, String productId, YgIConfirmPayListener listener) {
		if (canAlertConfirmDialog(activity, productId)) {
			if (listener != null) {
				listener.onResult(true);
			}
		} else {
			if (listener != null) {
				listener.onResult(false);
			}
		}
	}

}
