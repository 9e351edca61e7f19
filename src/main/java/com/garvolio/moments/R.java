package com.garvolio.moments;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int mua_bg_comment_input_send_bg = 2131231167;

        public static final int mua_bg_comment_label = 2131231168;

        public static final int mua_bg_comment_live_tag = 2131231169;

        public static final int mua_bg_comment_pic_edit_shadow = 2131231170;

        public static final int mua_bg_moments_bottom_sheet = 2131231405;

        public static final int mua_bg_moments_collect_topic_btn = 2131231406;

        public static final int mua_bg_moments_dialog_input = 2131231407;

        public static final int mua_bg_moments_edit_item = 2131231408;

        public static final int mua_bg_moments_guild_dialog = 2131231409;

        public static final int mua_bg_moments_input = 2131231410;

        public static final int mua_bg_moments_input_dialog = 2131231411;

        public static final int mua_bg_moments_item = 2131231412;

        public static final int mua_bg_moments_item_avatar_live = 2131231413;

        public static final int mua_bg_moments_item_avatar_live_type = 2131231414;

        public static final int mua_bg_moments_item_bad_tag = 2131231415;

        public static final int mua_bg_moments_item_error = 2131231416;

        public static final int mua_bg_moments_item_good_tag = 2131231417;

        public static final int mua_bg_moments_item_im = 2131231418;

        public static final int mua_bg_moments_msg_label = 2131231419;

        public static final int mua_bg_moments_msg_reply_btn = 2131231420;

        public static final int mua_bg_moments_msg_reply_pre = 2131231421;

        public static final int mua_bg_moments_msg_tab = 2131231422;

        public static final int mua_bg_moments_newest_topic_item = 2131231423;

        public static final int mua_bg_moments_notification_red_point = 2131231424;

        public static final int mua_bg_moments_pic_edit_item = 2131231425;

        public static final int mua_bg_moments_privacy_edit = 2131231426;

        public static final int mua_bg_moments_publish = 2131231427;

        public static final int mua_bg_moments_publish_big = 2131231428;

        public static final int mua_bg_moments_seekbar_progress = 2131231429;

        public static final int mua_bg_moments_seekbar_thumb = 2131231430;

        public static final int mua_bg_moments_topic_item = 2131231431;

        public static final int mua_bg_moments_topic_item2 = 2131231432;

        public static final int mua_bg_moments_topic_shuttle_item = 2131231433;

        public static final int mua_bg_moments_user_info_attention = 2131231434;

        public static final int mua_bg_moments_user_info_no_attention = 2131231435;

        public static final int mua_bg_new_user_task = 2131231447;

        public static final int mua_bg_new_user_task_bth = 2131231450;

        public static final int mua_bg_new_user_task_list = 2131231451;

        public static final int mua_bg_new_user_task_list_bth = 2131231452;

        public static final int mua_bg_new_user_task_list_bth_enable = 2131231453;

        public static final int mua_bg_new_user_task_list_icon = 2131231454;

        public static final int mua_bg_new_user_task_top = 2131231455;

        public static final int mua_icon_comment_emoji = 2131231777;

        public static final int mua_icon_comment_empty_holder = 2131231778;

        public static final int mua_icon_comment_item_liked = 2131231779;

        public static final int mua_icon_comment_item_un_liked = 2131231780;

        public static final int mua_icon_comment_keyboard = 2131231781;

        public static final int mua_icon_comment_pic = 2131231782;

        public static final int mua_icon_moment_fail_exit = 2131231908;

        public static final int mua_icon_moments_avatar_example = 2131231909;

        public static final int mua_icon_moments_guild_dialog_close = 2131231910;

        public static final int mua_icon_moments_guild_dialog_cover = 2131231911;

        public static final int mua_icon_moments_guild_dialog_new = 2131231912;

        public static final int mua_icon_moments_item_im = 2131231913;

        public static final int mua_icon_moments_item_liked = 2131231914;

        public static final int mua_icon_moments_item_live = 2131231915;

        public static final int mua_icon_moments_item_reply = 2131231916;

        public static final int mua_icon_moments_item_reply2 = 2131231917;

        public static final int mua_icon_moments_item_topic = 2131231918;

        public static final int mua_icon_moments_item_topic2 = 2131231919;

        public static final int mua_icon_moments_item_topic_add2 = 2131231920;

        public static final int mua_icon_moments_item_topic_pre = 2131231921;

        public static final int mua_icon_moments_item_topic_square_arrow_right = 2131231922;

        public static final int mua_icon_moments_item_topic_square_user_count = 2131231923;

        public static final int mua_icon_moments_item_un_liked = 2131231924;

        public static final int mua_icon_moments_item_un_liked2 = 2131231925;

        public static final int mua_icon_moments_item_video = 2131231926;

        public static final int mua_icon_moments_item_views = 2131231927;

        public static final int mua_icon_moments_location_down = 2131231928;

        public static final int mua_icon_moments_location_edit = 2131231929;

        public static final int mua_icon_moments_location_up = 2131231930;

        public static final int mua_icon_moments_media_add = 2131231931;

        public static final int mua_icon_moments_media_delete = 2131231932;

        public static final int mua_icon_moments_navbar_close = 2131231933;

        public static final int mua_icon_moments_newest_topic_item = 2131231934;

        public static final int mua_icon_moments_no_cover = 2131231935;

        public static final int mua_icon_moments_notification = 2131231936;

        public static final int mua_icon_moments_privacy_tag = 2131231937;

        public static final int mua_icon_moments_publish = 2131231938;

        public static final int mua_icon_moments_publish_big = 2131231939;

        public static final int mua_icon_moments_publish_drawer_left = 2131231940;

        public static final int mua_icon_moments_publish_edit_drawer_left = 2131231941;

        public static final int mua_icon_moments_publish_edit_drawer_left_unable = 2131231942;

        public static final int mua_icon_moments_publish_fail = 2131231943;

        public static final int mua_icon_moments_title_clear = 2131231944;

        public static final int mua_icon_moments_topic_delete = 2131231945;

        public static final int mua_icon_moments_video_edit = 2131231946;

        public static final int mua_icon_moments_video_play = 2131231947;

        public static final int mua_icon_topic_square_1 = 2131232114;

        public static final int mua_icon_topic_square_2 = 2131232115;

        public static final int mua_icon_topic_square_3 = 2131232116;

        public static final int mua_icon_topic_square_4 = 2131232117;

        public static final int mua_moment_publish_fail = 2131232170;

        public static final int mua_moment_publish_process = 2131232171;

        public static final int mua_new_user_task_dialog_bg = 2131232181;

        public static final int mua_new_user_task_dialog_bubble = 2131232182;

        public static final int mua_new_user_task_entrance = 2131232183;
    }

    public static final class font {
        private font() {
        }

        public static final int bebasneue_regular = 2131296256;
    }

    public static final class ViewId {
        private ViewId() {
        }

        public static final int abl_appbar = 2131361821;

        public static final int cl_bottom_control = 2131362009;

        public static final int cl_center_root = 2131362013;

        public static final int cl_publish_layout = 2131362046;

        public static final int cl_root = 2131362057;

        public static final int cv_cover = 2131362121;

        public static final int et_content = 2131362208;

        public static final int et_input = 2131362213;

        public static final int et_title = 2131362221;

        public static final int fl_emoji_root = 2131362305;

        public static final int fl_input_view_root = 2131362312;

        public static final int fl_moments_root = 2131362314;

        public static final int fl_root = 2131362325;

        public static final int iv_add = 2131362526;

        public static final int iv_back = 2131362537;

        public static final int iv_close = 2131362565;

        public static final int iv_comment = 2131362572;

        public static final int iv_cover_floating = 2131362575;

        public static final int iv_delete = 2131362590;

        public static final int iv_dynamic_image = 2131362595;

        public static final int iv_emoji = 2131362598;

        public static final int iv_emoji_input = 2131362599;

        public static final int iv_exit_resend = 2131362602;

        public static final int iv_failed_icon = 2131362603;

        public static final int iv_liked = 2131362660;

        public static final int iv_likeds_icon = 2131362661;

        public static final int iv_live_tag = 2131362662;

        public static final int iv_moments_cover_1 = 2131362671;

        public static final int iv_moments_cover_2 = 2131362672;

        public static final int iv_moments_cover_3 = 2131362673;

        public static final int iv_moments_cover_4 = 2131362674;

        public static final int iv_more = 2131362675;

        public static final int iv_msg = 2131362676;

        public static final int iv_new_user_task_entrance = 2131362686;

        public static final int iv_pic = 2131362702;

        public static final int iv_reply_emoji = 2131362727;

        public static final int iv_reward = 2131362729;

        public static final int iv_reward2 = 2131362730;

        public static final int iv_task_icon = 2131362775;

        public static final int iv_task_reward = 2131362776;

        public static final int iv_title_clear = 2131362781;

        public static final int iv_topic_icon = 2131362793;

        public static final int iv_video_tag = 2131362809;

        public static final int iv_views_icon = 2131362810;

        public static final int layout_comment_count = 2131362859;

        public static final int layout_edit_time_location = 2131362860;

        public static final int layout_from_to = 2131362864;

        public static final int ll_bar = 2131362921;

        public static final int ll_comment_count_root = 2131362930;

        public static final int ll_go_im_root = 2131362940;

        public static final int ll_go_im_root2 = 2131362941;

        public static final int ll_load_more = 2131362951;

        public static final int ll_reward = 2131362970;

        public static final int ll_reward2 = 2131362971;

        public static final int ll_root = 2131362976;

        public static final int ll_top_bar = 2131362992;

        public static final int mcidv_input_dialog = 2131363040;

        public static final int mcpev_pic_edit = 2131363042;

        public static final int mhv_holder = 2131363067;

        public static final int mhv_privacy_empty_holder = 2131363071;

        public static final int mm_publish_state = 2131363093;

        public static final int mmclv_comment_list = 2131363094;

        public static final int mmiv_input = 2131363095;

        public static final int mmntlv_newest_topic = 2131363096;

        public static final int mmpev_pic_edit = 2131363097;

        public static final int mmptv_pic_text = 2131363098;

        public static final int mmtfsv_topic_flow_shuttle = 2131363099;

        public static final int mmtfv_topic_flow = 2131363100;

        public static final int mmtfv_topic_flow_edit = 2131363101;

        public static final int mmtv_title = 2131363102;

        public static final int mmuiv_user_info = 2131363103;

        public static final int mmvev_video_edit = 2131363104;

        public static final int mmvv_video = 2131363105;

        public static final int mppv_pic_list = 2131363116;

        public static final int mvpi2_tab = 2131363181;

        public static final int mvpv_video = 2131363184;

        public static final int nsv_bottom_sheet = 2131363220;

        public static final int nsv_center_edit = 2131363221;

        public static final int nsv_content = 2131363222;

        public static final int pb_loading = 2131363262;

        public static final int pb_publish_progress = 2131363265;

        public static final int recycler_task = 2131363307;

        public static final int riv_avatar = 2131363329;

        public static final int riv_content_cover = 2131363333;

        public static final int riv_cover = 2131363334;

        public static final int riv_custom_cover = 2131363338;

        public static final int riv_from_avatar = 2131363339;

        public static final int riv_pic = 2131363348;

        public static final int riv_video_cover = 2131363361;

        public static final int rv_comment = 2131363437;

        public static final int rv_root = 2131363492;

        public static final int rv_topic_flow = 2131363502;

        public static final int rv_topic_list = 2131363503;

        public static final int srl_refresh = 2131363603;

        public static final int svgaiv_live_tag = 2131363634;

        public static final int tb_nav_bar = 2131363667;

        public static final int tl_tab = 2131363706;

        public static final int top_ll = 2131363716;

        public static final int tv_action_task = 2131363871;

        public static final int tv_all = 2131363887;

        public static final int tv_attention = 2131363905;

        public static final int tv_avatar_live_type = 2131363912;

        public static final int tv_become_good = 2131363915;

        public static final int tv_become_low_quality = 2131363916;

        public static final int tv_cancel = 2131363929;

        public static final int tv_collect_state = 2131363946;

        public static final int tv_comment = 2131363947;

        public static final int tv_comment_count = 2131363948;

        public static final int tv_comment_total = 2131363949;

        public static final int tv_content = 2131363954;

        public static final int tv_content_count = 2131363955;

        public static final int tv_delete = 2131363984;

        public static final int tv_done_time = 2131363990;

        public static final int tv_edit = 2131363997;

        public static final int tv_edit_time = 2131364001;

        public static final int tv_expand = 2131364009;

        public static final int tv_expand_reply = 2131364010;

        public static final int tv_from_label = 2131364025;

        public static final int tv_from_name = 2131364026;

        public static final int tv_from_sub_title = 2131364027;

        public static final int tv_go_to_publish = 2131364062;

        public static final int tv_im = 2131364097;

        public static final int tv_input = 2131364114;

        public static final int tv_input_hint = 2131364116;

        public static final int tv_liked = 2131364124;

        public static final int tv_liked_count = 2131364125;

        public static final int tv_liked_me = 2131364126;

        public static final int tv_likeds = 2131364127;

        public static final int tv_limit_publish = 2131364128;

        public static final int tv_loading = 2131364139;

        public static final int tv_location = 2131364142;

        public static final int tv_location_edit = 2131364143;

        public static final int tv_name = 2131364176;

        public static final int tv_new_attention = 2131364180;

        public static final int tv_no_cover_holder = 2131364188;

        public static final int tv_pic = 2131364224;

        public static final int tv_preview = 2131364237;

        public static final int tv_preview_cover = 2131364238;

        public static final int tv_preview_video = 2131364239;

        public static final int tv_privacy = 2131364241;

        public static final int tv_privacy_edit = 2131364242;

        public static final int tv_privacy_tag = 2131364243;

        public static final int tv_private = 2131364244;

        public static final int tv_publish = 2131364247;

        public static final int tv_publish_moments = 2131364248;

        public static final int tv_publish_state_desc = 2131364249;

        public static final int tv_radio_reply = 2131364254;

        public static final int tv_remaining_time = 2131364284;

        public static final int tv_reply = 2131364287;

        public static final int tv_reply_content = 2131364288;

        public static final int tv_reply_pic = 2131364289;

        public static final int tv_report = 2131364290;

        public static final int tv_resend_dynamic = 2131364294;

        public static final int tv_reward = 2131364296;

        public static final int tv_reward2 = 2131364297;

        public static final int tv_reward_title = 2131364298;

        public static final int tv_save = 2131364328;

        public static final int tv_send = 2131364334;

        public static final int tv_status_tag = 2131364373;

        public static final int tv_sub_title = 2131364379;

        public static final int tv_task_name = 2131364389;

        public static final int tv_task_reward = 2131364390;

        public static final int tv_tip = 2131364404;

        public static final int tv_title = 2131364407;

        public static final int tv_title_count = 2131364409;

        public static final int tv_topic = 2131364431;

        public static final int tv_topic_name = 2131364432;

        public static final int tv_topic_pre = 2131364433;

        public static final int tv_user_count = 2131364455;

        public static final int tv_user_label = 2131364458;

        public static final int tv_user_name = 2131364460;

        public static final int tv_views = 2131364472;

        public static final int tv_views_count = 2131364473;

        public static final int v_avatar_live_bg = 2131364534;

        public static final int v_bottom_holder = 2131364539;

        public static final int v_center_holder = 2131364541;

        public static final int v_holder = 2131364553;

        public static final int v_holder_bottom = 2131364554;

        public static final int v_holder_end = 2131364556;

        public static final int v_holder_top = 2131364557;

        public static final int v_interval_line = 2131364561;

        public static final int v_live_tag_bg = 2131364565;

        public static final int v_msg_red_point = 2131364569;

        public static final int v_new_attention_red_point = 2131364571;

        public static final int v_pre_icon = 2131364575;

        public static final int v_title_bottom_line = 2131364583;

        public static final int v_top_line = 2131364587;

        public static final int vg_collapsing_root = 2131364591;

        public static final int viewStatusBar = 2131364610;

        public static final int viewTitleBar = 2131364611;

        public static final int vp_root = 2131364645;

        public static final int vp_tab_pages = 2131364648;
    }

    public static final class layout {
        private layout() {
        }

        public static final int mua_activity_interaction_msg = 2131558567;

        public static final int mua_activity_moments_detail = 2131558576;

        public static final int mua_activity_moments_edit = 2131558577;

        public static final int mua_activity_moments_empty = 2131558578;

        public static final int mua_activity_moments_msg = 2131558579;

        public static final int mua_activity_moments_topic_square = 2131558580;

        public static final int mua_activity_moments_with_topic = 2131558581;

        public static final int mua_dialog_comment_more_edit = 2131558637;

        public static final int mua_dialog_moments_input = 2131558671;

        public static final int mua_dialog_moments_more2 = 2131558672;

        public static final int mua_dialog_moments_more_edit = 2131558673;

        public static final int mua_dialog_moments_privacy_edit = 2131558674;

        public static final int mua_dialog_new_user_task = 2131558676;

        public static final int mua_dialog_publish_moment_guild = 2131558680;

        public static final int mua_fragment_moments = 2131558755;

        public static final int mua_fragment_moments_pic_text_detail = 2131558756;

        public static final int mua_fragment_moments_tabs = 2131558757;

        public static final int mua_fragment_moments_video_detail = 2131558758;

        public static final int mua_fragment_moments_video_detail2 = 2131558759;

        public static final int mua_item_comment = 2131558832;

        public static final int mua_item_comment_loadmore = 2131558833;

        public static final int mua_item_comment_msg = 2131558834;

        public static final int mua_item_comment_pic_edit = 2131558835;

        public static final int mua_item_comment_reply = 2131558836;

        public static final int mua_item_comment_unknow_type = 2131558837;

        public static final int mua_item_moments = 2131558925;

        public static final int mua_item_moments_bottom_holder = 2131558926;

        public static final int mua_item_moments_liked_msg = 2131558927;

        public static final int mua_item_moments_new_attention_msg = 2131558928;

        public static final int mua_item_moments_newest_topic = 2131558929;

        public static final int mua_item_moments_pic_edit = 2131558930;

        public static final int mua_item_moments_topic_flow = 2131558931;

        public static final int mua_item_moments_topic_flow_shuttle_first = 2131558932;

        public static final int mua_item_moments_topic_square = 2131558933;

        public static final int mua_item_new_user_task = 2131558945;

        public static final int mua_item_radio_reply_msg = 2131558965;

        public static final int mua_layout_moments_edit_time_location = 2131559050;

        public static final int mua_layout_moments_holder_scroll = 2131559051;

        public static final int mua_layout_moments_publish_btn = 2131559052;

        public static final int mua_layout_moments_total_count = 2131559053;

        public static final int mua_pop_moments_manager = 2131559089;

        public static final int mua_view_comment_list = 2131559117;

        public static final int mua_view_comment_pic_edit = 2131559118;

        public static final int mua_view_moment_publish_state = 2131559162;

        public static final int mua_view_moments_input = 2131559163;

        public static final int mua_view_moments_input_dialog = 2131559164;

        public static final int mua_view_moments_newest_topic_list = 2131559165;

        public static final int mua_view_moments_pic_edit = 2131559166;

        public static final int mua_view_moments_pic_text = 2131559167;

        public static final int mua_view_moments_title = 2131559168;

        public static final int mua_view_moments_topic_flow = 2131559169;

        public static final int mua_view_moments_user_info = 2131559170;

        public static final int mua_view_moments_video = 2131559171;

        public static final int mua_view_moments_video_edit = 2131559172;
    }

    public static final class style {
        private style() {
        }

        public static final int MomentsInputDialogStyle = 2131951982;

        public static final int Moments_EditTextHintStyle = 2131951983;
    }
}
