/*
 * A singleton that routes login and quit through ChannelSdk under its CHANNEL key. Login reports
 * its outcome back to ChannelSdk as a "login ok" or "login closed" call, and quit finishes the
 * given activity only when the SDK confirms.
 */
package com.Aries.attach.channel;

import android.app.Activity;

import standin.ChannelSdk;

/**
 * 安智平台登录与退出
 */
public class YgAttachChannelAdapterAnzhi {
    private static final String CHANNEL = "anzhi";
    private static YgAttachChannelAdapterAnzhi instance;

    public static YgAttachChannelAdapterAnzhi getInstance() {
        if (instance == null)
            instance = new YgAttachChannelAdapterAnzhi();
        return instance;
    }

    public void doSdkLogin(Activity activity) {
        // The callback's flag picks which of the two result calls is sent, and nothing is returned
        // to the caller.
        ChannelSdk.login(activity, CHANNEL, new ChannelSdk.Callback() {
            public void onResult(boolean ok) {
                ChannelSdk.call(CHANNEL, ok ? "login ok" : "login closed");
            }
        });
    }

    // 确认退出后结束游戏
    public void doSdkQuit(final Activity activity) {
        ChannelSdk.exit(activity, CHANNEL, new ChannelSdk.Callback() {
            public void onResult(boolean ok) {
                if (ok) {
                    activity.finish();
                }
            }
        });
    }
}
