/*
 * Shows one full-screen splash ad inside a container view and closes the activity when the ad is
 * dismissed or none is served. The ad's app id and slot id come from the base config properties in
 * res/raw, and the GDT adapter singleton's canShowSplashAd flag is cleared first.
 */
package com.Aries.attach.channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.PropertiesUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.util.Properties;

/**
 * 广点通开屏广告,展示结束后关闭
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 每次启动只展示一次
        YgAttachChannelAdapterGDT.getInstance().canShowSplashAd = false;
        // The layout and container are looked up by resource name at runtime, so both resources
        // must exist under exactly these names.
        setContentView(getResources().getIdentifier("activity_splash", "layout", getPackageName()));
        ViewGroup container = findViewById(
                getResources().getIdentifier("splash_container", "id", getPackageName()));
        Properties config = PropertiesUtils.getPropertiesFromRaw(this,
                RR.raw(this, PropertiesUtils.getBaseConfigFileName(this)));
        // Both callbacks finish the activity, so it closes whether the ad ran to its end or failed
        // with an error code.
        new SplashAD(this, container, config.getProperty("gdt_appId"),
                config.getProperty("gdt_splashId"), new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        finish();
                    }

                    @Override
                    public void onNoAD(int errorCode) {
                        finish();
                    }
                });
    }
}
