package standin;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the channel platforms' sign-in and ad SDKs (360 ads, Qihoo, Anzhi, Duoku), which
 * no registry serves. A login answers as a user who closes the login screen; an exit asks the
 * user confirm / cancel; an interstitial shows a plain placeholder ad.
 */
public final class ChannelSdk {
    /** The user's answer: true for signed in / confirmed, false for closed / canceled. */
    public interface Callback {
        void onResult(boolean ok);
    }

    private ChannelSdk() {
    }

    public static void call(String channel, String call) {
        StandIn.record(channel + "." + call);
    }

    public static void login(Activity activity, String channel, Callback callback) {
        call(channel, "login");
        callback.onResult(false);
    }

    public static void exit(Activity activity, String channel, final Callback callback) {
        call(channel, "exit");
        StandIn.ask(activity, channel + " 退出游戏?", "退出", "返回", new Runnable() {
            public void run() {
                callback.onResult(true);
            }
        }, new Runnable() {
            public void run() {
                callback.onResult(false);
            }
        });
    }

    public static void showInterstitial(Activity activity, String channel) {
        call(channel, "interstitial");
        new AlertDialog.Builder(activity).setTitle(channel + " 广告").setPositiveButton("关闭", null).show();
    }
}
