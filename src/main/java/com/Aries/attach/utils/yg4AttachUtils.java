/*
 * Runs channel-specific setup for activity lifecycle events. For each channel it asks
 * YgBasicConfigReader.isContain whether that channel's key appears in the app's basic config. Only
 * the 360 ads, Duoku and Qihoo adapters receive calls: onCreate initialises all three, onResume
 * calls initQihoo and resumes Duoku, and onPause pauses Duoku. The class keeps no state, so the
 * config is queried again on every event.
 */
package com.Aries.attach.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Aries.attach.channel.YgAttachChannelAdapter360Ads;
import com.Aries.attach.channel.YgAttachChannelAdapterDuoku;
import com.Aries.attach.channel.YgAttachChannelAdapterQihoo;
import com.Aries.sdk.utils.YgBasicConfigReader;

import java.util.Set;

/**
 * Package-private, so it is visible only inside com.Aries.attach.utils; Aries4AttachUtils forwards
 * its lifecycle and tag calls here.
 */
class yg4AttachUtils {

    private final static String TAG = yg4AttachUtils.class.getSimpleName();

    /**
     * These keys are passed unchanged to YgBasicConfigReader.isContain, so their spelling decides
     * which config entry enables each channel.
     */
    private final static String ADS360 = "360ads";
    private final static String ANZHI = "anzhi";
    private final static String BAITONG = "baitong";
    private final static String DK = "duoku";
    private final static String EASOU = "easou";
    private final static String GDT = "gdt";
    private final static String QIHOO = "qihoo";
    private final static String KUGOU = "kugou";
    private final static String ADMOB = "admob";
    private final static String UMENG = "umeng";
    private final static String YOUDAO = "youdao";
    private final static String VUNGLE = "vungle";
    private final static String WANPU = "wanpu";
    private final static String WDJAD = "wdjad";
    private final static String WDJCOM = "wdjcom";
    private final static String WECHAT = "wechat";
    private final static String YOUMI = "youmi";

    /**
     * 设置推送Tag与Alias
     */
    public static void setTagsAndAlias(Context context, Set<String> tags, String alias) {

    }

    /**
     * Each branch is tested on its own, so a config listing several channels initialises every one
     * of them, in the order written here.
     */
    public static void onCreate(Activity context) {
        // 广告平台初始化
        boolean isWanPu = YgBasicConfigReader.isContain(context, WANPU);
        if (isWanPu) {
        }
        boolean isYouDao = YgBasicConfigReader.isContain(context, YOUDAO);
        if (isYouDao) {
        }
        boolean is360ADS = YgBasicConfigReader.isContain(context, ADS360);
        if (is360ADS) {
            // The activity is handed to init on every onCreate, so a second activity that forwards
            // onCreate triggers init again.
            YgAttachChannelAdapter360Ads.getInstance().init(context);
        }
        boolean isBaiTong = YgBasicConfigReader.isContain(context, BAITONG);
        if (isBaiTong) {
        }
        boolean isKuGou = YgBasicConfigReader.isContain(context, KUGOU);
        if (isKuGou) {

        }
        boolean isDuoKu = YgBasicConfigReader.isContain(context, DK);
        if (isDuoKu) {
            // Guarded by the same duoku key that guards the onResume and onPause calls below, so a
            // config containing it gets all three calls.
            YgAttachChannelAdapterDuoku.getInstance().init(context);
        }

        // 平台初始化
        boolean isQiHu = YgBasicConfigReader.isContain(context, QIHOO);
        if (isQiHu) {
            // Qihoo gets onCreate here and initQihoo on each resume, so part of its setup runs
            // again every time the activity returns to the foreground.
            YgAttachChannelAdapterQihoo.getInstance().onCreate(context);
        }
        boolean isEasou = YgBasicConfigReader.isContain(context, EASOU);
        if (isEasou) {
            // For Easou only a marker line is logged; no adapter is called.
            Log.i(TAG, "-------------Easou initEasou()!---------------");
        }
        boolean isVungle = YgBasicConfigReader.isContain(context, VUNGLE);
        if (isVungle) {
        }
        boolean isWeChat = YgBasicConfigReader.isContain(context, WECHAT);
        if (isWeChat) {
        }
        boolean isAdmob = YgBasicConfigReader.isContain(context, ADMOB);
        if (isAdmob) {
        }

    }

    public static void onResume(Activity context) {
        // 广告平台初始化
        boolean isAdmob = YgBasicConfigReader.isContain(context, ADMOB);
        if (isAdmob) {
        }

        // 平台初始化
        boolean isQiHu = YgBasicConfigReader.isContain(context, QIHOO);
        if (isQiHu) {
            // This also runs on the first resume, right after onCreate, so a fresh launch calls
            // both onCreate and initQihoo.
            YgAttachChannelAdapterQihoo.getInstance().initQihoo(context);
        }
        boolean isYouMi = YgBasicConfigReader.isContain(context, YOUMI);
        if (isYouMi) {
        }
        boolean isDuoKu = YgBasicConfigReader.isContain(context, DK);
        if (isDuoKu) {
            // Duoku's resume is matched by onPause below, and both use the same key.
            YgAttachChannelAdapterDuoku.getInstance().onResume(context);
        }
    }

    public static void initAttachApplication(Context context) {
        // Accepts any Context, so it can run from an Application before any activity starts.
        boolean isKuGou = YgBasicConfigReader.isContain(context, KUGOU);
        if (isKuGou) {
        }
    }

    public static void onPause(Activity context) {
        boolean isVungle = YgBasicConfigReader.isContain(context, VUNGLE);
        if (isVungle) {
        }

        //多酷
        boolean isDuoKu = YgBasicConfigReader.isContain(context, DK);
        if (isDuoKu) {
            // Only Duoku receives a pause call; the Qihoo and 360 ads adapters get nothing here.
            YgAttachChannelAdapterDuoku.getInstance().onPause(context);
        }
    }

    /**
     * 游戏正常退出时调用
     */
    public static void onDestroy(Activity context) {
    }
}
