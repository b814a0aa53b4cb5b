/*
 * A lazily created singleton that forwards SDK init and interstitial ad display to ChannelSdk
 * under its fixed CHANNEL key.
 */
package com.Aries.attach.channel;

import android.app.Activity;

import standin.ChannelSdk;

/**
 * 360广告
 */
public class YgAttachChannelAdapter360Ads {
    private static final String CHANNEL = "360ads";
    private static YgAttachChannelAdapter360Ads instance;

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static YgAttachChannelAdapter360Ads getInstance() {
        if (instance == null)
            instance = new YgAttachChannelAdapter360Ads();
        return instance;
    }

    public void init(Activity activity) {
        ChannelSdk.call(CHANNEL, "init");
    }

    // 展示插屏广告
    public void showInterstitial(Activity activity) {
        ChannelSdk.showInterstitial(activity, CHANNEL);
    }
}
