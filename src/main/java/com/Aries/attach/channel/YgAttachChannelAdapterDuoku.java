/*
 * A singleton that forwards init and the activity's resume and pause events to ChannelSdk as named
 * calls under its CHANNEL key, and runs the channel's exit flow.
 */
package com.Aries.attach.channel;

import android.app.Activity;

import standin.ChannelSdk;

/**
 * 多酷(百度)平台
 */
public class YgAttachChannelAdapterDuoku {
    private static final String CHANNEL = "duoku";
    private static YgAttachChannelAdapterDuoku instance;

    public static YgAttachChannelAdapterDuoku getInstance() {
        if (instance == null)
            instance = new YgAttachChannelAdapterDuoku();
        return instance;
    }

    public void init(Activity activity) {
        ChannelSdk.call(CHANNEL, "init");
    }

    /**
     * Only forwards the event name, so the host activity has to call these from its own onResume
     * and onPause for the SDK to see them.
     */
    public void onResume(Activity activity) {
        ChannelSdk.call(CHANNEL, "onResume");
    }

    public void onPause(Activity activity) {
        ChannelSdk.call(CHANNEL, "onPause");
    }

    // 确认退出后结束游戏
    public void exitGame(final Activity activity) {
        // A false result leaves the game running.
        ChannelSdk.exit(activity, CHANNEL, new ChannelSdk.Callback() {
            public void onResult(boolean ok) {
                if (ok) {
                    activity.finish();
                }
            }
        });
    }
}
