package com.garvolio.advert;

public final class R {
    /**
     * 图片资源类
     */
    public static final class drawable {
        public static final int mua_bg_advert_skip       = 2131231095;

        private drawable() {
        }
    }

    /**
     * 布置类
     */
    public static final class layout {
        public static final int mua_layout_ad_splash = 2131559032;
        public static final int mua_layout_relation_splash = 2131559057;
        public static final int mua_view_relation_splash = 2131559183;
        public static final int mua_item_banner_ad = 2131558796;
        public static final int mua_view_splash_ad = 2131559188;
        public static final int mua_view_banner_ad = 2131559109;



        private layout() {
        }
    }

    /**
     * 所有View Id配置类
     */
    public static final class IdResources {

        public static final int fl_root = 2131362325;                 //根部局

        public static final int svgaiv_splash  = 2131363637;
        public static final int tv_ad_skip = 2131363874;
        public static final int tv_splash_skip = 2131364365;

        public static final int iv_ad_cover = 2131362525;
        public static final int iv_room_banner = 2131362735;
        public static final int cb_room_list_banner = 2131361971;

        private IdResources() {
        }
    }

    private R() {

    }
}
