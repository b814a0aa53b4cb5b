/*
 * Shows ads through the com.qq.e ad SDK: a splash ad by starting SplashActivity, an interstitial
 * that is displayed as soon as it loads, and a banner laid over the activity near the bottom of
 * the screen. The app id and slot ids are read from the base properties config on each request.
 * One shared instance keeps the current interstitial, banner view and banner container between
 * calls, which lets closeBanner and the next showGdtBanner tear down the banner that the previous
 * showGdtBanner built. Aries4AttachUtils posts these calls to the UI thread.
 */
package com.Aries.attach.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.PropertiesUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.Properties;

@SuppressLint("NewApi")
public class YgAttachChannelAdapterGDT {
    private final static String TAG = YgAttachChannelAdapterGDT.class.getSimpleName();
    private static YgAttachChannelAdapterGDT instance;

    /**
     * Creates the instance on first use and returns that same object afterwards, so the banner and
     * interstitial fields outlive any single activity.
     */
    public static YgAttachChannelAdapterGDT getInstance() {
        if (instance == null)
            instance = new YgAttachChannelAdapterGDT();
        return instance;
    }

    private WindowManager wm;

    public boolean canShowSplashAd = true;

    /**
     * Set by showInterAD from the gdt_appId key and null until the first interstitial request.
     */
    String appId;
    String gdt_splashId;
    /**
     * 互动广告信息
     */
    String interAdId;
    /**
     * Kept in a field so the anonymous listener below can call show() on it once loading succeeds;
     * each showInterAD call replaces it.
     */
    private InterstitialAD interstitialAD;

    // 展示启动广告
    public void showGdtSplashAd(Activity activity) {
        Intent i = new Intent(activity, SplashActivity.class);
        activity.startActivity(i);
    }

    // 展示互动广告
    public void showInterAD(final Activity activity) {
        String configFileName = PropertiesUtils
                .getBaseConfigFileName(activity);
        Properties config = PropertiesUtils.getPropertiesFromRaw(activity,
                RR.raw(activity, configFileName));
        appId = config.getProperty("gdt_appId");
        interAdId = config.getProperty("gdt_interId");

        // 加载插屏广告
        interstitialAD = new InterstitialAD(activity, appId, interAdId);

        // The listener is registered before loadAD so both the receive and the no-ad callbacks
        // reach it.
        interstitialAD.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onNoAD(int errorCode) {
                // A failed load is only logged; nothing is retried and no ad appears.
                Log.i(TAG, "LoadInterstitialAd Fail:" + errorCode);
            }

            @Override
            public void onADReceive() {
                // Display follows arrival directly, so the caller needs no second call to show the
                // ad.
                interstitialAD.show();
            }
        });
        interstitialAD.loadAD();
    }

    private LinearLayout bannerContainer;
    private BannerView bannerView;

    @SuppressWarnings("deprecation")
    public void showGdtBanner(final Activity activity) {
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 先关闭并移除上一次的广告条
        closeBanner(activity);
        // closeBanner only empties the old container and destroys its view, so the container
        // itself is detached here; without this, repeated calls would stack empty containers on
        // the activity.
        if (bannerContainer != null && bannerContainer.getParent() != null) {
            ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
        }
        // 创建广告的父布局
        bannerContainer = new LinearLayout(activity);
        bannerContainer.setBackgroundColor(Color.TRANSPARENT);
        bannerContainer.setOrientation(LinearLayout.HORIZONTAL);
        String configFileName = PropertiesUtils
                .getBaseConfigFileName(activity);
        Properties config = PropertiesUtils.getPropertiesFromRaw(activity,
                RR.raw(activity, configFileName));
        // 创建广告条，并标明它的唯一标识
        bannerView = new BannerView(activity, ADSize.BANNER,
                config.getProperty("gdt_appId"),
                config.getProperty("gdt_bannerId"));
        bannerView.setRefresh(30);
        // 监听广告条的消息，如果需要
        bannerView.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int errorCode) {
                Log.i(TAG, "BannerNoAD，eCode=" + errorCode);
            }

            @Override
            public void onADReceiv() {
            }
        });
        // 将广告条加入到父布局中
        bannerContainer.addView(bannerView, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));


        // Integer division places the top edge at twelve thirteenths of the display height plus 3
        // pixels; for a 1280-pixel display, 1280 / 13 = 98, times 12 = 1176, plus 3 gives y =
        // 1179.
        bannerContainer.setY(wm.getDefaultDisplay().getHeight() / 13 * 12 + 3);
        // A newly built LinearLayout is not in the activated state, so each call adds its new
        // container to the activity's content view.
        if (bannerContainer.isActivated() == false) {
            activity.addContentView(bannerContainer, new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Loading starts only after the container is positioned and attached, so the banner
        // appears in place when the SDK fills it.
        bannerView.loadAD();
    }

    // 关闭广告
    public void closeBanner(Activity activity) {
        // Only the children are removed, so the container stays attached until the next
        // showGdtBanner detaches it; nulling bannerView makes a second close do nothing.
        if (bannerContainer != null && bannerView != null) {
            bannerContainer.removeAllViews();
            bannerView.destroy();
            bannerView = null;
        }

    }

}
