package com.aries.attach.channel;

public final class R {

    public static final class raw {
        public static final int aries_4_game_basic_config_gdt=0x7f050004;
    }

    public static final class layout {
        public static final int activity_splash=0x7f030001;
    }

    public static final class id {
        public static final int splash_container=0x7f08000c;
    }

    public static final class drawable {
        public static final int bannerword=0x7f02009c;
        public static final int gdticon=0x7f0200f4;
    }
}
