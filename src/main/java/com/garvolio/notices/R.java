package com.garvolio.notices;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int cl_container = 2131362015;
        public static final int cl_root = 2131362057;
        public static final int indicator_message = 2131362432;
        public static final int ivAvatar = 2131362454;
        public static final int ivTop = 2131362516;
        public static final int ivUnRead = 2131362517;
        public static final int iv_hotline_search = 2131362644;
        public static final int iv_to_all_read = 2131362782;
        public static final int layoutItemConversation = 2131362839;
        public static final int layoutName = 2131362844;
        public static final int llRoot = 2131362911;
        public static final int ll_content_root = 2131362932;
        public static final int ll_desc_root = 2131362934;
        public static final int maev_ai_entrance = 2131363014;
        public static final int mhv_holder = 2131363067;
        public static final int mlvp_tab_page = 2131363092;
        public static final int mwv_in_the_room = 2131363185;
        public static final int pb_to_all_read_loading = 2131363266;
        public static final int recyclerView = 2131363304;
        public static final int refresh = 2131363311;
        public static final int riv_avatar = 2131363329;
        public static final int riv_image = 2131363341;
        public static final int tvContent = 2131363755;
        public static final int tvHeadTitle = 2131363783;
        public static final int tvMsgDetail = 2131363801;
        public static final int tvName = 2131363806;
        public static final int tvReceiveTime = 2131363827;
        public static final int tvTime = 2131363856;
        public static final int tv_content = 2131363954;
        public static final int tv_continue_to_top_up = 2131363957;
        public static final int tv_date = 2131363982;
        public static final int tv_go_im = 2131364061;
        public static final int tv_look_you = 2131364146;
        public static final int tv_online_custom = 2131364196;
        public static final int tv_time = 2131364401;
        public static final int tv_title = 2131364407;
        public static final int tv_user_name = 2131364460;
        public static final int vUnRead = 2131364527;
        public static final int v_horizontal_line = 2131364558;
        public static final int viewStatusBar = 2131364610;

        private id() {
        }
    }

    public static final class layout {
        public static final int mua_activity_new_recommend_notify_list = 2131558584;
        public static final int mua_activity_notify_list = 2131558585;
        public static final int mua_activity_system_notify_type_list = 2131558605;
        public static final int mua_activity_top_up_small_helper_notify_list = 2131558607;
        public static final int mua_activity_who_looked_me_notify_list = 2131558611;
        public static final int mua_fragment_message = 2131558754;
        public static final int mua_fragment_system_notify_type_list = 2131558774;
        public static final int mua_item_new_recommend_notify = 2131558944;
        public static final int mua_item_official_notify = 2131558948;
        public static final int mua_item_system_notify = 2131559007;
        public static final int mua_item_system_notify_top_up_success = 2131559008;
        public static final int mua_item_system_notify_type = 2131559009;
        public static final int mua_item_top_up_small_helper_notify = 2131559016;
        public static final int mua_item_who_looked_me_notify = 2131559030;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int mua_bg_item_system_notify = 2131231352;
        public static final int mua_bg_notify_details = 2131231459;
        public static final int mua_icon_msg_to_all_read = 2131231957;
        public static final int mua_icon_msg_to_desc_right_arrow = 2131231958;

        private drawable() {
        }
    }
}
