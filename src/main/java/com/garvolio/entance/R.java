package com.garvolio.entance;

public final class R {
  private R() {
  }

  public static final class ViewIds {
    public static final int btn_next = 2131361940;

    public static final int cl_loc_by_ip = 2131362034;

    public static final int cl_root = 2131362057;

    public static final int et_name = 2131362214;

    public static final int fl_root = 2131362325;

    public static final int iv_boy = 2131362559;

    public static final int iv_check_state = 2131362561;

    public static final int iv_checked = 2131362562;

    public static final int iv_country = 2131362573;

    public static final int iv_girl = 2131362621;

    public static final int iv_head = 2131362633;

    public static final int iv_head_min = 2131362634;

    public static final int iv_loc_by_ip_checked = 2131362663;

    public static final int iv_right_arrow = 2131362732;

    public static final int layoutCode = 2131362833;

    public static final int layoutRegion = 2131362847;

    public static final int layoutRequireInfo = 2131362848;

    public static final int layoutTag = 2131362851;

    public static final int ll_birthday = 2131362923;

    public static final int ll_bar = 2131362921;

    public static final int ll_root = 2131362976;

    public static final int mhv_holder = 2131363067;

    public static final int mlivRegion = 2131363090;

    public static final int mua_switch_nickname = 2131363160;

    public static final int mua_title_layout = 2131363161;

    public static final int rl_boy_select = 2131363367;

    public static final int rl_girl_select = 2131363372;

    public static final int rvRegion = 2131363418;

    public static final int rv_city_region = 2131363436;

    public static final int rv_country_region = 2131363439;

    public static final int rv_topic_list = 2131363503;

    public static final int tvName = 2131363806;

    public static final int tvRegionName = 2131363834;

    public static final int tvRegionNum = 2131363835;

    public static final int tv_all = 2131363887;

    public static final int tv_birthday = 2131363925;

    public static final int tv_boy_select = 2131363928;

    public static final int tv_check_state = 2131363935;

    public static final int tv_city_name = 2131363936;

    public static final int tv_country_name = 2131363963;

    public static final int tv_girl_select = 2131364059;

    public static final int tv_loc_by_ip = 2131364141;

    public static final int tv_topic = 2131364431;

    public static final int viewStatusBar = 2131364610;

    public static final int viewTitleBar = 2131364611;

    private ViewIds() {
    }
  }

  public static final class drawable {
    public static final int mua_bg_coutry_ip_region = 2131231177;

    public static final int mua_bg_lab_check = 2131231353;

    public static final int mua_bg_login = 2131231368;

    public static final int mua_bg_login_edit = 2131231372;

    public static final int mua_bg_login_first_part = 2131231373;

    public static final int mua_bg_login_verify = 2131231375;

    public static final int mua_bg_login_verify_countdown = 2131231376;

    public static final int mua_icon_camera_gray = 2131231762;

    public static final int mua_icon_country_region_loc = 2131231786;

    public static final int mua_icon_img_boy_select = 2131231877;

    public static final int mua_icon_img_boy_unselect = 2131231878;

    public static final int mua_icon_img_girl_select = 2131231879;

    public static final int mua_icon_img_girl_unselect = 2131231880;

    public static final int mua_icon_item_country_region_checked = 2131231883;

    public static final int mua_icon_item_country_region_right_arrow = 2131231884;

    public static final int mua_icon_item_topic_checked = 2131231886;

    public static final int mua_icon_item_topic_pre = 2131231887;

    public static final int mua_icon_item_topic_uncheck = 2131231888;

    public static final int mua_icon_other_boy = 2131231983;

    public static final int mua_icon_other_girl = 2131231984;

    public static final int mua_icon_region_down_white = 2131232044;

    public static final int mua_icon_switch_nickname = 2131232105;

    public static final int mua_shape_boy_select = 2131232267;

    public static final int mua_shape_girl_select = 2131232270;

    private drawable() {
    }
  }

  public static final class layout {
    public static final int mua_activity_city_region = 2131558545;

    public static final int mua_activity_complete = 2131558546;

    public static final int mua_activity_coutry_ip_region = 2131558547;

    public static final int mua_activity_launcher = 2131558569;

    public static final int mua_activity_region = 2131558592;

    public static final int mua_activity_require_info = 2131558598;

    public static final int mua_activity_topic_select = 2131558608;

    public static final int mua_fragment_required_info = 2131558769;

    public static final int mua_item_city_region = 2131558831;

    public static final int mua_item_country_ip_region = 2131558838;

    public static final int mua_item_country_region = 2131558839;

    public static final int mua_item_phone_region = 2131558958;

    public static final int mua_item_tag_user_temper = 2131559014;

    public static final int mua_item_topic_select = 2131559017;

    private layout() {
    }
  }

  public static final class style {
    public static final int CompleteTagTitleName = 2131951900;

    private style() {
    }
  }
}
