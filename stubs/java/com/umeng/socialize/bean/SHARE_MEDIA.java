/* Stand-in for the Umeng social SDK (not served by any registry): only the members this project calls. */
package com.umeng.socialize.bean;

/** The share platforms the SDK names. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, FACEBOOK, TWITTER, GOOGLEPLUS
}
