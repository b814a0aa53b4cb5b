/*
 * A singleton for its CHANNEL key that forwards creation and init to ChannelSdk. It runs login,
 * reporting the result back as a "login ok" or "login closed" call, and finishes the activity once
 * the exit flow confirms.
 */
package com.Aries.attach.channel;

import android.app.Activity;

import standin.ChannelSdk;

/**
 * 360(奇虎)平台登录与退出
 */
public class YgAttachChannelAdapterQihoo {
    private static final String CHANNEL = "qihoo";
    private static YgAttachChannelAdapterQihoo instance;

    public static YgAttachChannelAdapterQihoo getInstance() {
        if (instance == null)
            instance = new YgAttachChannelAdapterQihoo();
        return instance;
    }

    /**
     * Each lifecycle method only forwards its call name, so the caller decides in which order
     * onCreate and init reach the SDK.
     */
    public void onCreate(Activity activity) {
        ChannelSdk.call(CHANNEL, "onCreate");
    }

    public void initQihoo(Activity activity) {
        ChannelSdk.call(CHANNEL, "init");
    }

    // isClose: 登录界面可否关闭
    public void do360SdkLogin(Activity activity, boolean isClose) {
        ChannelSdk.login(activity, CHANNEL, new ChannelSdk.Callback() {
            public void onResult(boolean ok) {
                ChannelSdk.call(CHANNEL, ok ? "login ok" : "login closed");
            }
        });
    }

    // 确认退出后结束游戏
    public void doSdkQuit(final Activity activity, boolean isClose) {
        // The exit callback decides the outcome: true finishes the activity passed in, and false
        // leaves it running.
        ChannelSdk.exit(activity, CHANNEL, new ChannelSdk.Callback() {
            public void onResult(boolean ok) {
                if (ok) {
                    activity.finish();
                }
            }
        });
    }
}
