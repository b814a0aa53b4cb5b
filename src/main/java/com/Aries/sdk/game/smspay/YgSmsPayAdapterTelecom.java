/*
 * Charges a product through the EgamePay library with a parameter map built from the product's
 * JSON entry. The library's success, failure and cancel callbacks are relayed to the caller's
 * listener. The constructor reads a result message from the config node named by getTipHintKey. A
 * successful non-repeat purchase is recorded with setPaid.
 */
package com.Aries.sdk.game.smspay;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.Aries.sdk.game.ui.YgTelecomBgDialog;
import com.Aries.share.android.utils.YLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YgSmsPayAdapterTelecom extends YgSmsPayAdapterBase {

    private static final String TAG = "YgSmsPayAdapterTelecom";

    private static final String FEENAME_PREFIX = "telecom_feename_";
    
    public static String CONFIG_KEY_HINT = "hint";
    public static String CONFIG_KEY_TITLE = "title";
	public static String CONFIG_KEY_MESSAGE = "message";
	public static String CONFIG_KEY_RESULT = "result";
	
    public YgSmsPayAdapterTelecom() {
    	JSONObject jsonObj = getSmsPayConfig();
    	if (jsonObj != null) {
    		resultMessage = jsonObj.optJSONObject(getTipHintKey()).optString("resultMessage");
            if (resultMessage == null || resultMessage.length() < 1) {
            	YLog.e(TAG, "resultMessage is null");
            }

    	}
    }
    
    @Override
    public void pay(final Activity activity, final String productId, final Aries4GameSmsPayListener callback) {
    	YLog.i(TAG, "pay productId=" + productId);
    	// The map is a field reused across calls; clearing it keeps keys from an earlier product
    	// out of this request.
    	if (payParams == null) {
    		payParams  = new HashMap<String, String>();
    	} else {
    		payParams.clear();
    	}
    	
    	final JSONObject jsonObj = getProductInfo(productId);
    	if (jsonObj != null) {
    		YLog.i(TAG, "jsonObj == "+jsonObj.toString());

    		String feeId = jsonObj.optString(getProductFeeIdKey());
    		payParams.put("toolsAlias",feeId); // 计费点的道具别名
    		payParams.put("priority","sms"); // 用于指定调用接口的优先级（非必传项目）
            final boolean isRepeated = jsonObj.optBoolean(getProductIsRepeatedKey());    

    		EgamePay.pay(activity, payParams, new EgamePayListener() {
    			@Override
    			public void paySuccess(Map<String, String> params) {
    				
    				//真正的付费回调
    				if (callback != null) {
    					// The purchase is recorded only when a callback was supplied and the
    					// product is not repeatable.
    					callback.onSuccess();
    					Log.i("show","success");
    					
    					if (!isRepeated) {
    						YgSmsPayAdapterTelecom.setPaid(activity, productId);
    					}
    				}
    			}

    			@Override
    			public void payFailed(Map<String, String> params,int errorInt) {
    				if (callback != null) {
    					// The error code is only logged; the listener gets a plain onFailed with
    					// no detail.
    					callback.onFailed();
    					Log.i("show","onFailed "+",errorCode="+errorInt);
    				}
    				
    			}

    			@Override
    			public void payCancel(Map<String, String> params) {
    				//真正的取消回调
    				if (callback != null) {
    					callback.onCanceled();
    					Log.i("show","onCanceled");
    				}
    				
    			}
    		});
            
    	} else {
            // A missing product only logs here: EgamePay is not called and the callback is never
            // invoked.
            YLog.e(TAG, "productId " + productId + " is not exist ");
        }
    }

    
	@Override
	public void showConfirmTip(Activity activity, String productId, YgIConfirmPayListener listener) {
		// Passes the result of canAlertConfirmDialog straight to the listener; with a null
		// listener the check still runs but nothing is reported.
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


	/**
	 * Package-visible and created lazily on the first pay call.
	 */
	HashMap<String, String> payParams;
	private String resultMessage;
	
	private void closePayBgDialog(YgTelecomBgDialog bgDialog) {
    	try {
        	if (bgDialog != null && bgDialog.isShowing()) {
    			bgDialog.dismiss();
    		}
		} catch (Exception e) {
		}
    	
    }

	
}
