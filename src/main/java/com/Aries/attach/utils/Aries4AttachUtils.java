/*
 * Static entry points that the game calls for ads, channel login and exit, and lifecycle events.
 * Ad requests go to the matching channel adapter singleton and are first posted with
 * runOnUiThread, because those adapters create and attach views. Login and exit requests call
 * their adapters directly on the caller's thread. Lifecycle and push-tag calls are forwarded to
 * the package-private yg4AttachUtils, which checks the basic config for each channel before doing
 * anything.
 */
package com.Aries.attach.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Aries.attach.channel.YgAttachChannelAdapter360Ads;
import com.Aries.attach.channel.YgAttachChannelAdapterAnzhi;
import com.Aries.attach.channel.YgAttachChannelAdapterDuoku;
import com.Aries.attach.channel.YgAttachChannelAdapterGDT;
import com.Aries.attach.channel.YgAttachChannelAdapterQihoo;
import com.Aries.sdk.utils.YgAttachVideoListener;

import java.util.Set;

/**
 * Yg4Utils 接口调用切换为 渠道提供类
 */
@SuppressWarnings({"static-access", "unused"})
public class Aries4AttachUtils {
    private final static String TAG = Aries4AttachUtils.class.getSimpleName();

    /**
     * 绑定别名
     */
    public static void setTagsAndAlias(Context context, Set<String> tags, String alias) {
        // Forwarded unchanged; yg4AttachUtils decides what happens with the tags and alias.
        yg4AttachUtils.setTagsAndAlias(context, tags, alias);
    }

    public static void showAdmobAds(Activity ac) {
        // Sdk调用展示AdMob广告 接口
    }

    public static void kugou_exit(Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //显示Gdt广告
    public static void showGDTAds(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only starts the interstitial load; the adapter's listener shows the ad later
                // when the SDK reports one, so this returns before anything is visible.
                YgAttachChannelAdapterGDT.getInstance().showInterAD(context);
            }
        });
    }

    //展示gdtBanner广告
    public static void showGDTBanner(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call rebuilds the banner, and the adapter removes the previous banner
                // first, so repeated calls leave one banner on screen.
                YgAttachChannelAdapterGDT.getInstance().showGdtBanner(context);
            }
        });
    }

    //关闭gdtBanner广告
    public static void closedGDTBanner(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread like showGDTBanner, so from the same background thread a
                // close queued after a show runs after it.
                YgAttachChannelAdapterGDT.getInstance().closeBanner(context);
            }
        });
    }

    //显示AppOffer 广告
    public static void showAppOfferAds(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showAppOfferBanner(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "appoffer----banner---1");

                Log.i(TAG, "appoffer----banner---2");

            }
        });
    }

    public static void showYouDaoInterstitial(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public static void show360Interstitial(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The 360 adapter is fetched on the UI thread, and its interstitial is requested
                // there, because showInterstitial takes the activity and may build views.
                YgAttachChannelAdapter360Ads ads = YgAttachChannelAdapter360Ads.getInstance();
                ads.showInterstitial(context);
            }
        });

    }

    public static void showBaiTongInterstitial(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public static void showVungleVideo(final Activity context, final YgAttachVideoListener videoListener) {
        // Sdk 调用展示Vungle视频广告 接口
    }

    public static void do360Login(Activity context, boolean isClose) {
        // Unlike the ad calls, this runs on the caller's thread, and isClose is passed through as
        // is.
        YgAttachChannelAdapterQihoo.getInstance().do360SdkLogin(context,
                isClose);
    }

    public static void do360Exit(Activity context, boolean isClose) {
        // Runs directly on the caller's thread, the same as the login call above.
        YgAttachChannelAdapterQihoo.getInstance().doSdkQuit(context, isClose);
    }

    public static void doShareMessage(final Activity context, boolean wechat,
                                      String toUser) {
        // Sdk 调用微信分享 接口
    }

    public static void showMisAds(Activity context, String tip) {
        // Sdk 调用展示Mis广告 接口
    }

    public static void showEasouAds(Activity context) {
        // Sdk 调用展示Easou广告 接口
    }

    // 安智sdk调用
    public static void doAnzhiExit(Activity context) {
        // Called directly, with no UI-thread posting, the same as the Qihoo login and exit calls.
        YgAttachChannelAdapterAnzhi.getInstance().doSdkQuit(context);
    }

    // 安智sdk调用
    public static void doAnzhiSdkLogin(Activity context) {
        YgAttachChannelAdapterAnzhi.getInstance().doSdkLogin(context);

    }

    // 多酷sdk调用
    public static void doDuoKuExit(Activity context) {
        // Runs on the caller's thread; exitGame receives the same activity the game passed in.
        YgAttachChannelAdapterDuoku.getInstance().exitGame(context);
    }

    public static void onResume(Activity context) {
        // Every activity resume reaches yg4AttachUtils, which calls initQihoo each time when qihoo
        // is configured and resumes Duoku when duoku is configured.
        yg4AttachUtils.onResume(context);
    }

    public static void initAttachApplication(Context context) {
        // Takes a plain Context rather than an Activity, so it can be called before any activity
        // exists.
        yg4AttachUtils.initAttachApplication(context);
    }

    public static void onPause(Activity context) {
        // Pairs with onResume: yg4AttachUtils pauses Duoku here under the same duoku key that
        // governs its resume.
        yg4AttachUtils.onPause(context);
    }

    public static void onDestroy(Activity context) {
        yg4AttachUtils.onDestroy(context);
    }

    public static void onCreate(Activity context) {
        // The 360 ads, Duoku and Qihoo adapters are initialised only through this call;
        // show360Interstitial and the Qihoo and Duoku methods above do not initialise them
        // themselves.
        yg4AttachUtils.onCreate(context);
    }


}
