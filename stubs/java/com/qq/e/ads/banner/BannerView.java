package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import standin.StandIn;

/**
 * Stand-in for the GDT ad SDK's banner (not served by any registry): a plain placeholder bar
 * that says "广告"; loadAD reports it received.
 */
public class BannerView extends TextView {
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
        StandIn.record("gdt.banner " + appId + " " + posId);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onADReceiv();
        }
    }

    public void destroy() {
        StandIn.record("gdt.banner.destroy");
    }
}
