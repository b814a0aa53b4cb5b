/*
 * Holds the process-wide Context that the SDK classes read through getContext(), and the flag that
 * says whether Umeng is supported. Both are filled by init(), which runs from onCreate when the
 * app's Application extends this class, or which the app calls directly. init first stores the
 * context, then reads the flag from the raw base config file, then runs channel-specific
 * application setup. The config read needs mContext, so the context must be stored before that
 * read.
 */
package com.Aries.sdk.game;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.Aries.share.android.utils.RR;
import com.Aries.share.android.utils.YLog;
import com.Aries.share.utils.PropertiesUtils;

import java.util.Properties;

/**
 * sdk的Application的基类,继承该类或调用Aries4GameApplication.init(application)完成初始化.
 * 若没有初始化,可能造成sdk功能异常,
 * */
public class Aries4GameApplication extends Application {

    /**
     * Static so that Aries4GameBasic and the other classes can reach it without an instance; it
     * stays null until onCreate or init runs.
     */
    private static Context mContext;
    /**
     * Defaults to true, and getUmengConfig can only turn it off; no code here sets it back to
     * true.
     */
    private static boolean isSupportUmeng = true;
    private static final String TAG = "Aries4GameApplicaton";

    @Override
    public void onCreate() {
        super.onCreate();
        YLog.i(TAG, "Aries4GameApplicaton onCreate");
        mContext = this;
        Log.i("TRACE", "--------------init application-----------------");
        init(this);
    }

    /**
     * 初始化SDK，必须在AndroidManifest.xml里面的Application类中声明，且继承自该类，这是提供给sdk的一些必要信息
     */
    public static void init(Application application) {

        // With a null application, the code logs an error and keeps any context stored earlier;
        // the config read and the channel setup still run with that context.
        if (application == null) {
            YLog.e("CMCC", "Aries4GameApplicaton init fail,application can't be null ");
        } else {
            mContext = application;
        }

        Log.i("TRACE", "--------------init 1----------------");
        getUmengConfig();
        Log.i("TRACE", "--------------init 2-----------------");
        ChannelApplicationInit.channelApplicationInit(mContext);
        Log.i("TRACE", "--------------init 3-----------------");
    }

    /**
     * 获取需要的上下文,
     */
    public static Context getContext() {
        // Only logs when the context is null and still returns null, so callers must handle a null
        // result.
        if (mContext == null) {

            YLog.e("CMCC", "context is null,Please call init method in your application ");

        }
        return mContext;
    }

    /**
     * 用以判断这个游戏是否支持友盟
     */
    public static boolean isSupportUmeng() {
        return isSupportUmeng;
    }

    /**
     * 从基础配置中读取是否支持友盟
     */
    private static void getUmengConfig() {

        Log.i("TRACE", "--------------getUmengConfig 1-----------------");
        // The config file name comes from YgBuild and is resolved to a raw resource ID through RR;
        // a missing file yields null properties and leaves the flag at true.
        Properties properties = PropertiesUtils.getPropertiesFromRaw(mContext,
                RR.raw(mContext, YgBuild.getBaseConfigFileName(mContext)));
        Log.i("TRACE", "--------------getUmengConfig 2-----------------");
        if (properties != null) {
            String umeng = properties.getProperty("supportUmeng");
            // Only the exact lowercase text "false" disables Umeng; "False" or "0" leave the flag
            // on.
            if (umeng != null && umeng.equals("false")) {
                isSupportUmeng = false;
            }
        }
    }

}
