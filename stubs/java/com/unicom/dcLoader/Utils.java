package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

/**
 * Stand-in for the China Unicom (Unipay) SDK (not served by any registry). Pay answers unpaid
 * unless a test set it paid (StandIn.answerPaidForTest): flag 1 success, 2 failed, 3 canceled.
 */
public class Utils {
    public interface UnipayPayResultListener {
        void PayResult(String payCode, int flag, int extra, String desc);
    }

    private static Utils instance;

    public static Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
        StandIn.record("unicom.initSDK");
    }

    public void pay(Activity activity, final String feeId, final UnipayPayResultListener listener) {
        StandIn.askPay(activity, "unicom " + feeId, new Runnable() {
            public void run() {
                listener.PayResult(feeId, 1, 0, "paid");
            }
        }, new Runnable() {
            public void run() {
                listener.PayResult(feeId, 2, 0, "unpaid");
            }
        }, new Runnable() {
            public void run() {
                listener.PayResult(feeId, 3, 0, "canceled");
            }
        });
    }

    public void onResume(Activity activity) {
        StandIn.record("unicom.onResume");
    }

    public void onPause(Activity activity) {
        StandIn.record("unicom.onPause");
    }

    /** The carrier's community pages (game hall, ranks, achievements, more games). */
    public void community(Activity activity, String call) {
        StandIn.record("unicom.community " + call);
    }
}
