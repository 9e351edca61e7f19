package com.garvolio.guild;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int mua_selector_sign_date_textcolor = 2131100373;

    private color() {
    }
  }

  public static final class drawable {
    public static final int mua_bg_guid_head = 2131231304;

    public static final int mua_bg_guild = 2131231305;

    public static final int mua_bg_guild_arrow_right = 2131231306;

    public static final int mua_bg_guild_hall_head = 2131231307;

    public static final int mua_bg_guild_light = 2131231308;

    public static final int mua_bg_item_member_owner = 2131231340;

    public static final int mua_bg_item_member_role = 2131231341;

    public static final int mua_bg_normal_member_role = 2131231458;

    public static final int mua_bg_rank_first = 2131231515;

    public static final int mua_bg_rank_normal = 2131231516;

    public static final int mua_bg_rank_second = 2131231517;

    public static final int mua_bg_rank_third = 2131231518;

    public static final int mua_bg_sign_edittext = 2131231602;

    public static final int mua_bg_sign_room_list = 2131231603;

    public static final int mua_guild_head_edit = 2131231706;

    public static final int mua_icon_empty_start = 2131231823;

    public static final int mua_icon_guild_hall_right = 2131231869;

    public static final int mua_icon_guild_stream = 2131231870;

    public static final int mua_icon_hall_rank = 2131231872;

    public static final int mua_icon_rank_first = 2131232028;

    public static final int mua_icon_rank_second = 2131232029;

    public static final int mua_icon_rank_third = 2131232030;

    public static final int mua_icon_room_id_opera = 2131232053;

    public static final int mua_icon_room_title_exit = 2131232067;

    public static final int mua_selector_sign_date_background = 2131232259;

    private drawable() {
    }
  }

  public static final class id {
    public static final int btn_publish_announcement = 2131361943;

    public static final int divider_guild_desc = 2131362154;

    public static final int divider_guild_room_time = 2131362155;

    public static final int et_announcement_content = 2131362205;

    public static final int et_room_id = 2131362216;

    public static final int guild_head_content = 2131362393;

    public static final int guild_head_view = 2131362394;

    public static final int guild_member_view = 2131362395;

    public static final int guild_room_view = 2131362396;

    public static final int guild_stream_view = 2131362397;

    public static final int iv_edit_announcement_close = 2131362596;

    public static final int iv_guild_arrow_right = 2131362624;

    public static final int iv_guild_avatar = 2131362625;

    public static final int iv_guild_desc_edit = 2131362626;

    public static final int iv_guild_empty_icon = 2131362627;

    public static final int iv_guild_level = 2131362629;

    public static final int iv_guild_member_arrow = 2131362630;

    public static final int iv_guild_member_avatar = 2131362631;

    public static final int iv_guild_room_cover = 2131362632;

    public static final int iv_rank_cover = 2131362720;

    public static final int iv_rank_rank = 2131362721;

    public static final int iv_room_id_opera = 2131362736;

    public static final int iv_room_sign_name_arrow = 2131362739;

    public static final int ll_sign_notice = 2131362982;

    public static final int mua_item_guild_hall_rank_root = 2131363153;

    public static final int nsv_scroll_cp_relation = 2131363226;

    public static final int rl_guild_start_area = 2131363373;

    public static final int rv_guild_member = 2131363463;

    public static final int rv_guild_room = 2131363464;

    public static final int rv_hall_ranking = 2131363465;

    public static final int rv_sign_room = 2131363496;

    public static final int sign_notice_view = 2131363547;

    public static final int srl_guild_hall = 2131363598;

    public static final int srl_guild_member = 2131363599;

    public static final int srl_guild_room = 2131363600;

    public static final int tv_annoument_head = 2131363896;

    public static final int tv_guild_desc = 2131364068;

    public static final int tv_guild_desc_title = 2131364069;

    public static final int tv_guild_empty = 2131364070;

    public static final int tv_guild_hall_rank_title = 2131364071;

    public static final int tv_guild_id = 2131364072;

    public static final int tv_guild_member_name = 2131364074;

    public static final int tv_guild_member_role = 2131364075;

    public static final int tv_guild_member_title = 2131364076;

    public static final int tv_guild_name = 2131364077;

    public static final int tv_guild_rank = 2131364078;

    public static final int tv_guild_rank_desc = 2131364079;

    public static final int tv_guild_room_check = 2131364080;

    public static final int tv_guild_room_description = 2131364081;

    public static final int tv_guild_room_name = 2131364082;

    public static final int tv_guild_room_title = 2131364083;

    public static final int tv_guild_sign_notice = 2131364084;

    public static final int tv_guild_sign_notice_title = 2131364085;

    public static final int tv_guild_stream_all = 2131364086;

    public static final int tv_guild_stream_title = 2131364087;

    public static final int tv_guild_sub_desc = 2131364088;

    public static final int tv_guild_user_id = 2131364089;

    public static final int tv_guild_user_name = 2131364090;

    public static final int tv_rank_desc = 2131364255;

    public static final int tv_rank_name = 2131364256;

    public static final int tv_rank_no = 2131364257;

    public static final int tv_room_create_time = 2131364308;

    public static final int tv_room_id_desc = 2131364311;

    public static final int tv_room_last_week_time = 2131364312;

    public static final int tv_room_lastweek_time_desc = 2131364313;

    public static final int tv_room_name = 2131364314;

    public static final int tv_room_name_desc = 2131364315;

    public static final int tv_room_sign_desc = 2131364319;

    public static final int tv_room_sign_name = 2131364320;

    public static final int tv_room_sign_time_title = 2131364321;

    public static final int tv_room_week_time = 2131364326;

    public static final int tv_room_week_time_desc = 2131364327;

    public static final int tv_sign_confirm = 2131364353;

    public static final int tv_sign_date1 = 2131364354;

    public static final int tv_sign_date2 = 2131364355;

    public static final int tv_sign_date3 = 2131364356;

    public static final int tv_sign_notice_content = 2131364357;

    public static final int tv_sign_notice_title = 2131364358;

    public static final int tv_sign_room_id = 2131364359;

    public static final int tv_sign_room_name = 2131364360;

    public static final int tv_title_announcement = 2131364408;

    public static final int v_guild_empty_line = 2131364552;

    public static final int view_head = 2131364613;

    public static final int view_sign_date = 2131364618;

    public static final int view_title = 2131364619;

    private id() {
    }
  }

  public static final class layout {
    public static final int mua_activity_anchor_sign = 2131558540;

    public static final int mua_activity_guild = 2131558563;

    public static final int mua_activity_guild_hall = 2131558564;

    public static final int mua_activity_guild_member = 2131558565;

    public static final int mua_activity_guild_room_info = 2131558566;

    public static final int mua_dialog_guild_introduce_edit = 2131558659;

    public static final int mua_item_guild_empty = 2131558886;

    public static final int mua_item_guild_hall_rank = 2131558887;

    public static final int mua_item_guild_member = 2131558889;

    public static final int mua_item_guild_room = 2131558890;

    public static final int mua_item_normal_member = 2131558947;

    public static final int mua_item_president_member = 2131558962;

    public static final int mua_item_sign_date = 2131559000;

    public static final int mua_item_sign_room_list = 2131559001;

    public static final int mua_view_guild_hall_head = 2131559145;

    public static final int mua_view_guild_head = 2131559146;

    public static final int mua_view_guild_member = 2131559148;

    public static final int mua_view_guild_room = 2131559149;

    public static final int mua_view_guild_room_head = 2131559150;

    public static final int mua_view_guild_stream = 2131559151;

    public static final int mua_view_sign_date = 2131559186;

    public static final int mua_view_sign_notice = 2131559187;

    private layout() {
    }
  }
}
