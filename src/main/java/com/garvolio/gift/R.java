package com.garvolio.gift;

/**
 * 常量管理
 */
public final class R {

  private R() {
  }

  public static final class id {

    private id() {
    }

    public static final int fl_appreciation_value = 2131362299;

    public static final int tb_nav_bar = 2131363667;

    public static final int iv_bg_one = 2131362546;

    public static final int et_content = 2131362208;
    public static final int tv_add_gift = 2131363876;
    public static final int riv_avatar_frame = 2131363330;
    public static final int v_appreciation_value_bg = 2131364530;
    public static final int tv_sub_title = 2131364379;
    public static final int viewStatusBar = 2131364610;
    public static final int srl_refresh = 2131363603;
    public static final int mgrttiv_top_three_3 = 2131363065;
    public static final int mgrttiv_top_three_1 = 2131363063;
    public static final int mgrttiv_top_three_2 = 2131363064;
    public static final int mgrttv_top_three = 2131363066;
    public static final int mgnbv_nav_bar = 2131363061;
    public static final int mhv_holder_gift_select = 2131363068;
    public static final int tv_gift_coin_value = 2131364034;
    public static final int siv_avatar_frame = 2131363552;
    public static final int rv_quick_send_gift = 2131363480;
    public static final int tv_lv_up_center = 2131364152;
    public static final int tv_lv_up_pre = 2131364153;
    public static final int tv_title_tab = 2131364413;
    public static final int mhv_holder = 2131363067;
    public static final int mgmrv_my_rank = 2131363060;
    public static final int mgctiv_class_tab_item = 2131363056;
    public static final int tv_next_lv = 2131364182;
    public static final int ll_send_gift = 2131362979;
    public static final int rv_gift_select = 2131363457;
    public static final int tv_activate_state = 2131363873;
    public static final int tv_rank_state_last = 2131364260;
    public static final int mgctv_class_tab = 2131363057;
    public static final int mgliv_lv_info = 2131363059;
    public static final int svgaiv_lv_up = 2131363635;
    public static final int svgaiv_top_one = 2131363638;
    public static final int mgrlv_rank_list = 2131363062;
    public static final int tv_rank_state_pre = 2131364261;
    public static final int mgatov_activate_top_one = 2131363055;
    public static final int tv_lv_tab = 2131364151;
    public static final int mgalv_activate_list = 2131363054;

    public static final int iv_gift = 2131362612;

    public static final int tv_auto_input = 2131363911;

    public static final int ll_gift_select = 2131362939;

    public static final int iv_gift_medal = 2131362617;

    public static final int tv_gift_coin = 2131364033;

    public static final int iv_gift_coin = 2131362613;

    public static final int iv_gift_icon = 2131362614;

    public static final int tv_gift_name = 2131364044;

    public static final int tv_gift_price = 2131364050;

    public static final int tv_send_gift_total_coin = 2131364337;

    public static final int tv_send_gift_total = 2131364336;

    public static final int tv_send_gift = 2131364335;

    public static final int v_appreciation_value = 2131364529;

    public static final int tv_appreciation_value_ab = 2131363901;

    public static final int tv_appreciation_value_title = 2131363904;

    public static final int tv_appreciation_value = 2131363900;

    public static final int tv_appreciation_dif = 2131363899;

    public static final int tv_appreciation_value_last = 2131363902;

    public static final int tv_appreciation_value_pre = 2131363903;

    public static final int iv_tab = 2131362767;

    public static final int iv_tab_bg = 2131362768;

    public static final int iv_tab_head = 2131362769;

    public static final int iv_tab_icon = 2131362770;

    public static final int iv_tab_icon_left = 2131362771;

    public static final int iv_tab_icon_right = 2131362772;

    public static final int tv_activate_count = 2131363872;

    public static final int vp2_tabs = 2131364636;

    public static final int iv_back = 2131362537;
    public static final int iv_close = 2131362565;

    public static final int tv_username = 2131364469;
    public static final int tv_rank_text = 2131364262;

    public static final int tv_rank_sort = 2131364258;
    public static final int iv_rank = 2131362719;

    public static final int tv_rank_state = 2131364259;
    public static final int rv_list = 2131363468;

    public static final int abl_layout = 2131361822;

    public static final int cl_collapsing_root = 2131362014;

    public static final int iv_bg = 2131362540;

    public static final int iv_bg_two = 2131362547;

    public static final int iv_bg_2 = 2131362541;

    public static final int riv_avatar = 2131363329;
    public static final int cl_content = 2131362016;

    public static final int cl_root = 2131362057;
    public static final int fl_root = 2131362325;

    public static final int tv_title = 2131364407;

    public static final int iv_rule_introduction = 2131362741;

    public static final int tv_lv_range = 2131364150;
    public static final int tv_lv_name = 2131364149;

    public static final int tv_input_title = 2131364117;

    public static final int tv_lv_count = 2131364148;

    public static final int tv_confirm = 2131363952;
    public static final int tv_total_coin = 2131364434;

    public static final int iv_coin_icon = 2131362571;

    public static final int tv_total_count = 2131364435;
  }

  public static final class layout {

    private layout() {
    }

    public static final int mua_item_send_quick_send_gift = 2131558997;

    public static final int mua_dialog_gift_lv_up = 2131558656;

    public static final int mua_dialog_gift_lv_instruction = 2131558655;

    public static final int mua_item_add_quick_send_gift = 2131558781;

    public static final int mua_item_gift_lv_instruction = 2131558872;

    public static final int mua_view_gift_rank_list = 2131559138;

    public static final int mua_activity_gift_rank = 2131558555;

    public static final int mua_view_quick_send_gift = 2131559180;

    public static final int mua_activity_gift_wall = 2131558556;

    public static final int mua_view_gift_nav_bar = 2131559136;

    public static final int mua_item_gift_rank_top_three = 2131558876;

    public static final int mua_item_gift_class_tab = 2131558867;

    public static final int mua_item_edit_quick_send_gift = 2131558855;

    public static final int mua_view_gift_class_tab_item = 2131559131;

    public static final int mua_view_gift_my_rank = 2131559135;

    public static final int mua_view_gift_lv_info = 2131559134;

    public static final int mua_view_gift_activate_top_one = 2131559129;

    public static final int mua_view_gift_rank_top_three = 2131559139;

    public static final int mua_item_gift_rank = 2131558875;

    public static final int mua_view_gift_activate_list = 2131559128;

    public static final int mua_view_gift_class_tab = 2131559130;

    public static final int mua_item_gift_activate = 2131558864;

    public static final int mua_dialog_gift_check = 2131558653;

    public static final int mua_dialog_gift_custom_text = 2131558654;
  }

  public static final class drawable {

    private drawable() {
    }

    public static final int mua_bg_gift_class_tab_view = 2131231257;

    public static final int mua_bg_quick_send_gift = 2131231504;

    public static final int mua_bg_gift_activate_top_one_avatar = 2131231256;

    public static final int mua_icon_gift_activate_right_arrow = 2131231840;

    public static final int mua_bg_gift_custom_text_dialog_gift_icon = 2131231260;

    public static final int mua_bg_gift_wall = 2131231284;

    public static final int mua_bg_quick_send_gift_btn = 2131231505;

    public static final int mua_bg_quick_send_gift_icon = 2131231506;

    public static final int mua_bg_gift_lv_count = 2131231263;

    public static final int mua_icon_gift_top_three_tab = 2131231853;

    public static final int mua_icon_gift_lv_instruction_close = 2131231845;

    public static final int mua_icon_gift_lv_instruction_tab_head = 2131231846;

    public static final int mua_icon_add_quick_send_gift = 2131231727;

    public static final int mua_icon_gift_rule_introduction = 2131231851;

    public static final int mua_bg_gift_custom_text = 2131231259;

    public static final int mua_bg_appreciation_value_pb_2 = 2131231116;

    public static final int mua_bg_gift_lv_info_avatar = 2131231264;

    public static final int mua_icon_gift_price = 2131231848;

    public static final int mua_icon_gift_dialog_close = 2131231844;

    public static final int mua_icon_edit_quick_send_gift = 2131231818;

    public static final int mua_bg_gift_lv_instruction_dialog = 2131231266;

    public static final int mua_icon_gift_rank = 2131231849;

    public static final int mua_bg_appreciation_value_pb_1 = 2131231115;

    public static final int mua_bg_gift_wall_page = 2131231285;

    public static final int mua_bg_gift_lv_instruction_item = 2131231267;

    public static final int mua_bg_gift_my_rank = 2131231270;

    public static final int mua_bg_gift_activate_list = 2131231255;

    public static final int mua_bg_gift_lv_info_view = 2131231265;

    public static final int mua_icon_gift_un_checked = 2131231854;

    public static final int mua_icon_gift_coin = 2131231842;

    public static final int mua_icon_gift_checked = 2131231841;

    public static final int mua_icon_gift_lv_name = 2131231847;
  }
}
