package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

import standin.StandIn;

/**
 * Stand-in for the GDT ad SDK's interstitial (not served by any registry): loadAD reports an ad
 * received, show puts up a plain placeholder ad the user closes.
 */
public class InterstitialAD {
    private final Activity activity;
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onADReceive();
        }
    }

    public void show() {
        StandIn.record("gdt.interstitial " + posId);
        new AlertDialog.Builder(activity).setTitle("广告").setPositiveButton("关闭", null).show();
    }
}
