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

    public static YgAttachChannelAdapterGDT getInstance() {
        if (instance == null)
            instance = new YgAttachChannelAdapterGDT();
        return instance;
    }

    private WindowManager wm;

    public boolean flag_t = true;

    String appId;
    String gdt_splashId;
    /**
     * 互动广告信息
     */
    String InterAdId;
    private InterstitialAD iad;

    // 展示启动广告
    public void showGdtSplashAd(Activity activity) {
        Intent i = new Intent(activity, SplashActivity.class);
        activity.startActivity(i);
    }

    // 展示互动广告
    public void showInterAD(final Activity activity) {
        String configFileName = PropertiesUtils
                .getBaseConfigFileName(activity);
        Properties pro_model = PropertiesUtils.getPropertiesFromRaw(activity,
                RR.raw(activity, configFileName));
        appId = pro_model.getProperty("gdt_appId");
        InterAdId = pro_model.getProperty("gdt_interId");

        // 加载插屏广告
        iad = new InterstitialAD(activity, appId, InterAdId);

        iad.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onNoAD(int arg0) {
                Log.i(TAG, "LoadInterstitialAd Fail:" + arg0);
            }

            @Override
            public void onADReceive() {
                iad.show();
            }
        });
        iad.loadAD();
    }

    private LinearLayout bannerContainer;
    private BannerView bv;

    @SuppressWarnings("deprecation")
    public void showGdtBanner(final Activity activity) {
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 先关闭并移除上一次的广告条
        closedBanner(activity);
        if (bannerContainer != null && bannerContainer.getParent() != null) {
            ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
        }
        // 创建广告的父布局
        bannerContainer = new LinearLayout(activity);
        bannerContainer.setBackgroundColor(Color.TRANSPARENT);
        bannerContainer.setOrientation(LinearLayout.HORIZONTAL);
        String configFileName = PropertiesUtils
                .getBaseConfigFileName(activity);
        Properties pro_model = PropertiesUtils.getPropertiesFromRaw(activity,
                RR.raw(activity, configFileName));
        // 创建广告条，并标明它的唯一标识
        bv = new BannerView(activity, ADSize.BANNER,
                pro_model.getProperty("gdt_appId"),
                pro_model.getProperty("gdt_bannerId"));
        bv.setRefresh(30);
        // 监听广告条的消息，如果需要
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int arg0) {
                Log.i(TAG, "BannerNoAD，eCode=" + arg0);
            }

            @Override
            public void onADReceiv() {
            }
        });
        // 将广告条加入到父布局中
        bannerContainer.addView(bv, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));


        bannerContainer.setY(wm.getDefaultDisplay().getHeight() / 13 * 12 + 3);
        if (bannerContainer.isActivated() == false) {
            activity.addContentView(bannerContainer, new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        }
        bv.loadAD();
    }

    // 关闭广告
    public void closedBanner(Activity activity) {
        if (bannerContainer != null && bv != null) {
            bannerContainer.removeAllViews();
            bv.destroy();
            bv = null;
        }

    }

}
