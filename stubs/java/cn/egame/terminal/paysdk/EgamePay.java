package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

import standin.StandIn;

/**
 * Stand-in for the China Telecom (Egame) pay SDK (not served by any registry). Pay answers
 * unpaid unless a test set it paid (StandIn.answerPaidForTest); exit asks confirm / cancel.
 */
public class EgamePay {
    /** Error code given to payFailed when the stand-in answers unpaid. */
    public static final int PAY_FAILED_UNPAID = -1;

    public static void init(Activity activity) {
        StandIn.record("telecom.init");
    }

    public static void pay(Activity activity, final Map<String, String> params,
            final EgamePayListener listener) {
        StandIn.askPay(activity, "telecom " + params.get("toolsAlias"), new Runnable() {
            public void run() {
                listener.paySuccess(params);
            }
        }, new Runnable() {
            public void run() {
                listener.payFailed(params, PAY_FAILED_UNPAID);
            }
        }, new Runnable() {
            public void run() {
                listener.payCancel(params);
            }
        });
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        StandIn.ask(activity, "telecom 退出游戏?", "退出", "返回", new Runnable() {
            public void run() {
                listener.exit();
            }
        }, new Runnable() {
            public void run() {
                listener.cancel();
            }
        });
    }

    /** The carrier's community pages (game hall, ranks, achievements, more games). */
    public static void community(Activity activity, String call) {
        StandIn.record("telecom.community " + call);
    }
}
