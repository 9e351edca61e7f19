package com.garvolio.radio;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int mua_bg_add_radio_emiton = 2131231093;
        public static final int mua_bg_delete_radio = 2131231195;
        public static final int mua_bg_edit_finish = 2131231220;
        public static final int mua_bg_edit_headline_coin = 2131231221;
        public static final int mua_bg_input_headline_coin = 2131231328;
        public static final int mua_bg_intimacy_tip = 2131231329;
        public static final int mua_bg_publish_radio = 2131231503;
        public static final int mua_bg_radio_delete = 2131231507;
        public static final int mua_bg_radio_emotion = 2131231508;
        public static final int mua_bg_radio_emotion_choiced = 2131231509;
        public static final int mua_bg_radio_publish_edit = 2131231511;
        public static final int mua_bg_radio_publish_send = 2131231512;
        public static final int mua_bg_radio_selected_emotion = 2131231513;
        public static final int mua_bg_toutiao = 2131231636;
        public static final int mua_bg_toutiao_coin = 2131231637;
        public static final int mua_bg_toutiao_content = 2131231638;
        public static final int mua_bg_toutiao_input = 2131231639;
        public static final int mua_bg_toutiao_publish_send = 2131231640;
        public static final int mua_cover_radio_head = 2131231684;
        public static final int mua_current_toutiao = 2131231694;
        public static final int mua_head_line_interduce = 2131231707;
        public static final int mua_icon_add_emotion = 2131231725;
        public static final int mua_icon_delete_pop = 2131231801;
        public static final int mua_icon_emoji_more = 2131231820;
        public static final int mua_icon_quic_publish_radio = 2131232019;
        public static final int mua_icon_radio_delete = 2131232020;
        public static final int mua_icon_radio_emotion_content = 2131232021;
        public static final int mua_icon_radio_emotion_title = 2131232022;
        public static final int mua_icon_radio_im = 2131232023;
        public static final int mua_icon_radio_publish_arrow = 2131232026;
        public static final int mua_icon_radio_room = 2131232027;
        public static final int mua_item_radio_bg_1 = 2131232143;
        public static final int mua_item_radio_bg_2 = 2131232144;
        public static final int mua_item_radio_bg_3 = 2131232145;
        public static final int mua_item_radio_bg_4 = 2131232146;
        public static final int mua_item_radio_bg_5 = 2131232147;
        public static final int mua_item_radio_bg_6 = 2131232148;
        public static final int mua_item_radio_bg_7 = 2131232149;
        public static final int mua_item_radio_bg_default = 2131232150;
        public static final int mua_toutiao_coin_add = 2131232289;

        private drawable() {
        }
    }

    public static final class anim {
        public static final int mua_edit_headline_fade_in = 2130772020;
        public static final int mua_edit_headline_fade_out = 2130772021;

        private anim() {
        }
    }

    public static final class style {
        public static final int EditHeadLineCoinDialogAnimations = 2131951909;

        private style() {
        }
    }

    public static final class layout {
        public static final int mua_dialog_emotion_add = 2131558646;
        public static final int mua_dialog_headline_introduce = 2131558662;
        public static final int mua_dialog_input_headline_coin = 2131558665;
        public static final int mua_dialog_publish_broadcast = 2131558679;
        public static final int mua_dialog_publish_radio = 2131558681;
        public static final int mua_dialog_publish_toutiao = 2131558682;
        public static final int mua_dialog_reply_broad = 2131558695;
        public static final int mua_dialog_reply_detail = 2131558696;
        public static final int mua_fragment_radio = 2131558765;
        public static final int mua_fragment_radio_list = 2131558766;
        public static final int mua_item_radio = 2131558963;
        public static final int mua_item_radio_emotion = 2131558964;
        public static final int mua_item_reply_detail = 2131558973;
        public static final int mua_layout_toutiao = 2131559074;
        public static final int mua_pop_radio_delete = 2131559092;
        public static final int mua_pop_radio_manager = 2131559093;
        public static final int mua_radio_emotion_guide = 2131559096;

        private layout() {
        }
    }

    public static final class id {
        public static final int cl_root = 2131362057;
        public static final int cl_toutiao_input = 2131362069;
        public static final int divider = 2131362153;
        public static final int edtCoin = 2131362175;
        public static final int et_broadcast_content = 2131362206;
        public static final int et_toutiao_content = 2131362222;
        public static final int fl_root = 2131362325;
        public static final int ivBack = 2131362456;
        public static final int ivUserAvatar = 2131362518;
        public static final int iv_avatar = 2131362533;
        public static final int iv_close_send = 2131362568;
        public static final int iv_coin_add = 2131362570;
        public static final int iv_current_value_arrow = 2131362586;
        public static final int iv_current_value_left_icon = 2131362587;
        public static final int iv_headline_type = 2131362635;
        public static final int iv_publish_radio = 2131362710;
        public static final int iv_radio_emotion = 2131362711;
        public static final int iv_radio_emotion_add = 2131362712;
        public static final int iv_radio_emotion_one = 2131362713;
        public static final int iv_radio_emotion_reply = 2131362714;
        public static final int iv_radio_emotion_three = 2131362715;
        public static final int iv_radio_emotion_two = 2131362716;
        public static final int iv_radio_type = 2131362718;
        public static final int iv_sex = 2131362750;
        public static final int ll_bg = 2131362922;
        public static final int ll_content_root = 2131362932;
        public static final int ll_toutiao_content = 2131362994;
        public static final int ll_toutiao_root = 2131362995;
        public static final int ll_toutiao_send = 2131362996;
        public static final int ll_user_coin = 2131362997;
        public static final int mhv_holder = 2131363067;
        public static final int mi_radio_tabs = 2131363073;
        public static final int mtv_toutiao = 2131363150;
        public static final int mua_item_radio_emotion = 2131363154;
        public static final int mulv_user_labels = 2131363173;
        public static final int mvpi2_tab_fun = 2131363182;
        public static final int rvEmotion = 2131363408;
        public static final int rv_emoji_type_labels = 2131363446;
        public static final int rv_list = 2131363468;
        public static final int srl_refresh = 2131363603;
        public static final int titleView = 2131363701;
        public static final int tvConfirm = 2131363754;
        public static final int tvContent = 2131363755;
        public static final int tvTitle = 2131363858;
        public static final int tv_age = 2131363878;
        public static final int tv_check_all = 2131363934;
        public static final int tv_content_input_count = 2131363956;
        public static final int tv_current_value = 2131363977;
        public static final int tv_current_value_left = 2131363978;
        public static final int tv_current_value_left_tips = 2131363979;
        public static final int tv_current_value_tips = 2131363980;
        public static final int tv_delete = 2131363984;
        public static final int tv_finish_edit_coin = 2131364017;
        public static final int tv_header_title_introduce = 2131364091;
        public static final int tv_limit_publish = 2131364128;
        public static final int tv_name = 2131364176;
        public static final int tv_publish = 2131364247;
        public static final int tv_publish_tips = 2131364250;
        public static final int tv_radio_content = 2131364252;
        public static final int tv_radio_emotion_count = 2131364253;
        public static final int tv_toutiao_send_coin = 2131364436;
        public static final int tv_toutiao_value = 2131364437;
        public static final int tv_user_coin = 2131364453;
        public static final int tv_user_name = 2131364460;
        public static final int v_holder_bottom = 2131364554;
        public static final int v_holder_top = 2131364557;
        public static final int viewStatusBar = 2131364610;
        public static final int view_line = 2131364614;
        public static final int vp_tab_fun_pages = 2131364647;
        public static final int vp_tab_pages = 2131364648;
        public static final int vp_tab_radio_pages = 2131364649;

        private id() {
        }
    }
}
