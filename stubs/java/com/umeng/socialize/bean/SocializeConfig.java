/* Stand-in for the Umeng social SDK (not served by any registry): only the members this project calls. */
package com.umeng.socialize.bean;

import android.content.Context;

import java.util.EnumSet;

/** The platforms set up for sharing (WeChat through UMWXHandler, others through supportAppPlatform). */
public class SocializeConfig {
    private static final EnumSet<SHARE_MEDIA> PLATFORMS = EnumSet.noneOf(SHARE_MEDIA.class);

    public static synchronized void addPlatform(SHARE_MEDIA platform) {
        PLATFORMS.add(platform);
    }

    public static synchronized boolean isSupported(SHARE_MEDIA platform) {
        return PLATFORMS.contains(platform);
    }

    public void supportAppPlatform(Context context, SHARE_MEDIA platform, String descriptor, boolean support) {
        if (support) {
            addPlatform(platform);
        }
    }
}
