package com.qq.e.ads.banner;

/** Stand-in for the GDT ad SDK's banner sizes (the SDK is not served by any registry). */
public enum ADSize {
    BANNER
}
