package com.garvolio.recharge;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int mua_arrow_right_green = 2131231082;

    public static final int mua_bebf43_20 = 2131231087;

    public static final int mua_bg_dialog_recharge = 2131231199;

    public static final int mua_bg_icon_type_gg = 2131231313;

    public static final int mua_bg_item_level_dialog = 2131231339;

    public static final int mua_bg_level_normal = 2131231355;

    public static final int mua_bg_level_select = 2131231356;

    public static final int mua_bg_level_selector = 2131231357;

    public static final int mua_bg_mycoin = 2131231445;

    public static final int mua_bg_recahrge_page = 2131231519;

    public static final int mua_bg_recharge_dialog = 2131231520;

    public static final int mua_bg_recharge_head = 2131231521;

    public static final int mua_bg_type_gg = 2131231641;

    public static final int mua_icon_coin = 2131231776;

    public static final int mua_recharge_big_coin = 2131232213;

    public static final int mua_recharge_tocharge = 2131232214;

    private drawable() {
    }
  }

  public static final class id {
    public static final int cl_level_container = 2131362030;

    public static final int cl_my_coin_layout = 2131362036;

    public static final int iv_banner = 2131362538;

    public static final int iv_close = 2131362565;

    public static final int iv_coin = 2131362569;

    public static final int rv_recharge_level = 2131363482;

    public static final int tv_amount_desc = 2131363889;

    public static final int tv_amount_tocharge = 2131363892;

    public static final int tv_coin_amount = 2131363944;

    public static final int tv_coin_num = 2131363945;

    public static final int tv_equal_amount = 2131364007;

    public static final int tv_my_coin = 2131364170;

    public static final int tv_mycoin_msg1 = 2131364175;

    public static final int tv_recharge_notice = 2131364272;

    public static final int tv_recharge_record = 2131364273;

    public static final int tv_sub_title = 2131364379;

    public static final int tv_title = 2131364407;

    public static final int tv_to_recharge = 2131364419;

    public static final int banner_recharge = 2131361911;

    public static final int card_recharge = 2131361957;

    public static final int recharge_title_layout = 2131363297;

    private id() {
    }
  }

  public static final class layout {
    public static final int mua_activity_recharge = 2131558591;

    public static final int mua_dialog_recharge = 2131558684;

    public static final int mua_dialog_recharge_level = 2131558685;

    public static final int mua_item_banner = 2131558795;

    public static final int mua_item_dialog_recharge_level = 2131558849;

    public static final int mua_item_recharge_level = 2131558967;

    private layout() {
    }
  }
}
