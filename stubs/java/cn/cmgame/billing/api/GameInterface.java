package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import standin.StandIn;

/**
 * Stand-in for the China Mobile billing SDK (not served by any registry). Billing answers unpaid
 * unless a test set it paid (StandIn.answerPaidForTest); exit asks the user confirm / cancel.
 */
public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /** Whether a non-repeatable fee point is already activated: only after a paid billing. */
    public static boolean getActivateFlag(String feeId) {
        return StandIn.calls.contains("cmcc.activated " + feeId);
    }

    public static void doBilling(Activity activity, boolean useSms, final boolean isRepeat,
            final String feeId, Object extra, final IPayCallback callback) {
        StandIn.askPay(activity, "cmcc " + feeId, new Runnable() {
            public void run() {
                if (!isRepeat) {
                    StandIn.record("cmcc.activated " + feeId);
                }
                callback.onResult(1, feeId, null);
            }
        }, new Runnable() {
            public void run() {
                callback.onResult(2, feeId, null);
            }
        }, new Runnable() {
            public void run() {
                callback.onResult(3, feeId, null);
            }
        });
    }

    public static void initializeApp(Activity activity) {
        StandIn.record("cmcc.initializeApp");
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        StandIn.ask(activity, "cmcc 退出游戏?", "退出", "返回", new Runnable() {
            public void run() {
                callback.onConfirmExit();
            }
        }, new Runnable() {
            public void run() {
                callback.onCancelExit();
            }
        });
    }

    public static void doScreenShotShare(Context context, Uri uri) {
        StandIn.record("cmcc.share " + uri);
    }

    /** The carrier's community pages (game hall, ranks, achievements, more games). */
    public static void community(Activity activity, String call) {
        StandIn.record("cmcc.community " + call);
    }
}
