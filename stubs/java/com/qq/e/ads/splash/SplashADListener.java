package com.qq.e.ads.splash;

/** Stand-in for the GDT ad SDK's splash listener. */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(int errorCode);
}
