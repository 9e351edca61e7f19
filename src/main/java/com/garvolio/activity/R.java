package com.garvolio.activity;

public final class R {

  /**
   * 图片资源类
   */
  public static final class drawable {
    public static final int mua_bg_first_top_up_banner                  = 2131231234;
    public static final int mua_icon_first_top_up_dialog_rainbow        = 2131231835;
    public static final int mua_icon_first_top_up_coin                  = 2131231832;
    public static final int mua_bg_first_top_up_dialog_top              = 2131231238;
    public static final int mua_icon_first_top_up_dialog_close          = 2131231833;
    public static final int mua_bg_first_top_up_dialog_content          = 2131231236;
    public static final int mua_icon_first_top_up_dialog_mua_boy        = 2131231834;
    public static final int mua_bg_first_top_up_dialog_confirm          = 2131231235;
    public static final int mua_bg_first_top_up_dialog_popup            = 2131231237;
    public static final int mua_bg_first_top_up_item_bg                 = 2131231239;
    public static final int mua_icon_first_top_up_login_three_day       = 2131231836;

    private drawable() {super();}
  }

  /**
   * 所有View Id配置类
   */
  public static final class IdResources  {
    public static final int cl_content = 2131362016;
    public static final int fl_first_top_up_banner = 2131362307;
    public static final int iv_login_three_tag = 2131362665;

    public static final int iv_big_r_banner = 2131362551;
    public static final int rl_rool = 2131363378;
    public static final int tv_desc = 2131363985;

    public static final int tv_go_top_up = 2131364063;
    public static final int iv_first_top_up_banner = 2131362605;

    public static final int iv_icon = 2131362645;
    public static final int tv_tip = 2131364404;
    public static final int tv_provinciate_coin = 2131364246;
    public static final int tv_price_total = 2131364240;
    public static final int iv_close = 2131362565;
    public static final int iv_mua_boy = 2131362677;

    public static final int v_popup_bg = 2131364574;
    public static final int v_bg = 2131364535;
    public static final int v_first_top_up = 2131364547;

    public static final int rv_rewards = 2131363487;
    public static final int mfturv_rewards = 2131363053;

    private IdResources() {}
  }

  /**
   * 布置类
   */
  public static final class layout {
    public static final int mua_dialog_first_top_up                     = 2131558650;
    public static final int mua_view_first_top_up_banner                = 2131559126;
    public static final int mua_view_first_top_up_rewards               = 2131559127;
    public static final int mua_item_first_top_up_rewards               = 2131558860;

    public static final int mua_item_first_top_up_login_three_day_rewards = 2131558859;

    public static final int mua_view_big_r_banner                       = 2131559110;

    private layout() {}
  }

  private R(){}
}
