/* Stand-in for the Umeng social SDK (not served by any registry): only the members this project calls. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import standin.StandIn;

/**
 * directShare completes as a user who goes through with the share would: on the main thread, with
 * 200 when the platform is set up and there is something to share, 404 when the platform was never
 * set up (no WeChat handler / supportAppPlatform), 400 when neither a text nor a media was set.
 */
public class UMSocialService {
    public static final int CODE_SHARED = 200;
    public static final int CODE_NO_CONTENT = 400;
    public static final int CODE_NO_PLATFORM = 404;

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMediaObject shareMedia;

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void directShare(Activity activity, final SHARE_MEDIA platform,
                            final SocializeListeners.SnsPostListener listener) {
        final int code;
        if (!SocializeConfig.isSupported(platform)) {
            code = CODE_NO_PLATFORM;
        } else if (TextUtils.isEmpty(shareContent) && shareMedia == null) {
            code = CODE_NO_CONTENT;
        } else {
            code = CODE_SHARED;
        }
        final SocializeEntity entity = new SocializeEntity(platform, shareMedia);
        StandIn.record("umeng.directShare " + platform + " " + code);
        if (listener != null) {
            listener.onStart();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onComplete(platform, code, entity);
                }
            });
        }
    }
}
