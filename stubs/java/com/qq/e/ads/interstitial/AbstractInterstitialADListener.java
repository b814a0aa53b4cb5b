package com.qq.e.ads.interstitial;

/** Stand-in for the GDT ad SDK's interstitial listener. */
public abstract class AbstractInterstitialADListener {
    public void onNoAD(int errorCode) {
    }

    public void onADReceive() {
    }
}
