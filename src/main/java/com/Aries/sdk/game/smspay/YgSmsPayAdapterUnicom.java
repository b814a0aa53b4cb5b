/*
 * Charges a product through the Unicom payment utility, passing the fee id from the product's JSON
 * entry. The result flag is mapped onto the caller's listener. Successful non-repeat purchases are
 * recorded with setPaid.
 */
package com.Aries.sdk.game.smspay;

import android.app.Activity;
import android.util.Log;

import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.Aries.share.android.utils.YLog;
import com.unicom.dcLoader.Utils;

import org.json.JSONObject;

public class YgSmsPayAdapterUnicom extends YgSmsPayAdapterBase {

    private static final String TAG = "YgSmsPayAdapterUnicom";
    
    @Override
    public void pay(final Activity activity, final String productId, final Aries4GameSmsPayListener callback) {
    	JSONObject payInfo = getProductInfo(productId);
    	
    	Log.i("unicom","-----------unicom--pay---1---------");
    	String feeId = null;
    	// A missing product counts as non-repeat and leaves feeId null, and the pay call below
    	// still runs with that null.
    	boolean isRepeat = payInfo != null && payInfo.optBoolean(getProductIsRepeatedKey());
		if (payInfo != null) {
			feeId = payInfo.optString("feeId");
		} else {
			YLog.e("YgSmsPayAdapterUnicom", "payInfo is null, productId=" + productId);
		}
		
		// Copied into a final local so the anonymous listener can read it.
		final boolean _isRepeat = isRepeat;
    	Utils.getInstances().pay(activity, feeId,
		       new Utils.UnipayPayResultListener() {//支付结果回调
	
			       // flag 1:交易成功，2：交易失败，3：交易取消
			       @Override
			       public void PayResult(String paycode, int flag, int extra,
					       String desc) {
			    	   switch (flag) {
					case 1:
						Log.v(TAG, "sms pay success desc=" + desc);
						if (callback != null) {
							// Here the listener is notified before setPaid, the reverse of the
							// order in the CMCC adapter.
							callback.onSuccess();
						}
						if (!_isRepeat) {
	    					setPaid(activity, productId);
	    				}
						break;
					case 2:
						Log.v(TAG, "sms pay failed desc=" + desc);
						if (callback != null) {
							callback.onFailed();
						}
						break;
					case 3:
						Log.v(TAG, "sms pay cancel desc=" + desc);
						if (callback != null) {
							callback.onCanceled();
						}
						break;
					// Unknown flags are ignored, so the caller gets no result.
					default:
						break;
					}
			          }
		       });
    	
    	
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
