package com.qq.e.ads.banner;

/** Stand-in for the GDT ad SDK's banner listener. */
public abstract class AbstractBannerADListener {
    public void onNoAD(int errorCode) {
    }

    public void onADReceiv() {
    }
}
