package com.garvolio.basis;

/** Holds Rs used in the basic base library. */
public final class R {
  private R() {}

  /** Ids. */
  public static final class id {
    private id() {}

    public static final int item_position = 2131362445;
    public static final int item_view_type = 2131362448;
    public static final int ivBack = 2131362456;
    public static final int ivRight = 2131362505;
    public static final int iv_close = 2131362565;
    public static final int titleView = 2131363701;
    public static final int tvBgOther = 2131363742;
    public static final int tvContent = 2131363755;
    public static final int tvOther = 2131363814;
    public static final int tv_cancel = 2131363929;
    public static final int tv_confirm = 2131363952;
    public static final int tv_countdown = 2131363962;
    public static final int tv_not_tip_again = 2131364192;
    public static final int tv_title = 2131364407;
    public static final int v_new_notification = 2131364572;
    public static final int viewStatusBar = 2131364610;
  }

  public static final class integer {
    private integer() {}

    public static final int continue_send_count = 2131427334;
  }

  public static final class layout {
    private layout() {}

    public static final int mua_base = 2131558617;
    public static final int mua_dialog_auto_dismiss = 2131558632;
    public static final int mua_dialog_cancel_confirm = 2131558634;

    public static final int mua_view_back = 2131559108;
    public static final int mua_view_title = 2131559195;
    public static final int mua_view_title_back = 2131559196;
    public static final int mua_view_title_left_text = 2131559197;
    public static final int mua_view_title_none = 2131559198;
    public static final int mua_view_title_right_notice = 2131559199;
    public static final int mua_view_title_right_notice_none = 2131559200;
  }

  public static final class drawable {
    private drawable() {}

    public static final int mua_bg_cancel_btn = 2131231147;
    public static final int mua_bg_cancel_confirm_dialog = 2131231148;
    public static final int mua_bg_confirm_btn = 2131231174;
    public static final int mua_icon_back = 2131231739;
    public static final int mua_icon_item_checked = 2131231882;
    public static final int mua_icon_item_uncheck = 2131231889;
  }
}
