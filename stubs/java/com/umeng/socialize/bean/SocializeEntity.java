/* Stand-in for the Umeng social SDK (not served by any registry): only the members this project calls. */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

/** What a finished share carried: its platform and the media that went out (null if none). */
public class SocializeEntity {
    public final SHARE_MEDIA platform;
    public final UMediaObject media;

    public SocializeEntity(SHARE_MEDIA platform, UMediaObject media) {
        this.platform = platform;
        this.media = media;
    }
}
