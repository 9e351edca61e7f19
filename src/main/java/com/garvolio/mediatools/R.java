package com.garvolio.mediatools;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int mua_bg_media_tools_bottom_cover = 2131231387;
        public static final int mua_bg_media_tools_bottom_white = 2131231388;
        public static final int mua_bg_media_tools_pic_choose = 2131231389;
        public static final int mua_bg_media_tools_pic_choose_confirm = 2131231390;
        public static final int mua_bg_media_tools_pic_index = 2131231391;
        public static final int mua_bg_media_tools_pic_indicator_normal = 2131231392;
        public static final int mua_bg_media_tools_pic_indicator_select = 2131231393;
        public static final int mua_bg_media_tools_seekbar_progress = 2131231394;
        public static final int mua_bg_media_tools_seekbar_thumb = 2131231395;
        public static final int mua_bg_media_tools_seekbar_thumb_gone = 2131231396;
        public static final int mua_bg_media_tools_video_duration = 2131231397;
        public static final int mua_icon_media_tools_checked = 2131231901;
        public static final int mua_icon_media_tools_dir_down = 2131231902;
        public static final int mua_icon_media_tools_dir_up = 2131231903;
        public static final int mua_icon_media_tools_uncheck = 2131231904;
        public static final int mua_icon_media_tools_video_play = 2131231905;
        public static final int mua_icon_picture_none = 2131231992;
        public static final int mua_icon_private = 2131232017;
        public static final int mua_icon_private_selected = 2131232018;
        public static final int mua_shape_media_tools_tab_indicator = 2131232274;

        private drawable() {}
    }

    public static final class layout {
        public static final int mua_activity_media_tools_album_select = 2131558573;
        public static final int mua_activity_media_tools_base_preview = 2131558574;
        public static final int mua_activity_media_tools_pic_choose = 2131558575;
        public static final int mua_dialog_media_tools_album_dir_select = 2131558670;
        public static final int mua_fragment_media_tools_album_list = 2131558753;
        public static final int mua_item_media_tools_album_dir_select = 2131558915;
        public static final int mua_item_media_tools_album_select = 2131558916;
        public static final int mua_item_media_tools_pic_choose = 2131558917;
        public static final int mua_item_media_tools_pic_indicator = 2131558918;
        public static final int mua_item_media_tools_pic_preview = 2131558919;
        public static final int mua_item_media_tools_pic_preview_photo = 2131558920;
        public static final int mua_item_media_tools_pic_preview_photo_scroll_screen_outside = 2131558921;
        public static final int mua_view_media_tools_pic_preview = 2131559159;
        public static final int mua_view_media_tools_video_preview = 2131559160;

        private layout() {}
    }

    public static final class ViewId {
        private ViewId() {}

        public static final int cl_rooot = 2131362056;
        public static final int fl_preview_root = 2131362319;
        public static final int fl_root = 2131362325;
        public static final int iv_check = 2131362560;
        public static final int iv_cover = 2131362574;
        public static final int iv_image = 2131362650;
        public static final int iv_indicator = 2131362655;
        public static final int iv_pic_preview = 2131362703;
        public static final int iv_select_order = 2131362745;
        public static final int iv_unchecked = 2131362796;
        public static final int iv_video_play = 2131362808;
        public static final int ll_top = 2131362991;
        public static final int pb_loading = 2131363262;
        public static final int recyclerView = 2131363304;
        public static final int rv_list = 2131363468;
        public static final int rv_pics_indicator = 2131363479;
        public static final int sb_video = 2131363511;
        public static final int tl_tab = 2131363706;
        public static final int tvBurn = 2131363744;
        public static final int tvChoice = 2131363750;
        public static final int tvConfirm = 2131363754;
        public static final int tv_dir_name = 2131363988;
        public static final int tv_duration = 2131363995;
        public static final int tv_file_count = 2131364015;
        public static final int tv_finish = 2131364016;
        public static final int tv_no_data = 2131364189;
        public static final int tv_pic_index = 2131364225;
        public static final int tv_preview = 2131364237;
        public static final int tv_video = 2131364470;
        public static final int v_bottom_cover = 2131364538;
        public static final int v_bottom_holder = 2131364539;
        public static final int v_interval_line = 2131364561;
        public static final int viewStatusBar = 2131364610;
        public static final int viewTitleBar = 2131364611;
        public static final int vp2_pic_view = 2131364634;
        public static final int vp_tab_pages = 2131364648;
    }
}
