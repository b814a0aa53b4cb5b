package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.StandIn;

/**
 * Stand-in for the GDT ad SDK's splash ad (not served by any registry): a plain placeholder that
 * fills the container and is dismissed after a few seconds.
 */
public class SplashAD {
    public static final long SHOW_TIME = 3000;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
            final SplashADListener listener) {
        StandIn.record("gdt.splash " + appId + " " + posId);
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1565C0);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                listener.onADDismissed();
            }
        }, SHOW_TIME);
    }
}
