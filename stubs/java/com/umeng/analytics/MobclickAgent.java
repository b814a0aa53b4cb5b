package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

/** Stand-in for Umeng's analytics agent: online parameters are the same ones UMGameAgent holds. */
public class MobclickAgent {
    public static String getConfigParams(Context context, String key) {
        return UMGameAgent.getConfigParams(context, key);
    }
}
