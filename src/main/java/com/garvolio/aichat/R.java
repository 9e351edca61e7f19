package com.garvolio.aichat;

public final class R {
  private R() {
  }

  public static final class id {
    public static final int cb_im_list_banner = 2131361969;

    public static final int cl_ai_chat_userinfo = 2131362001;

    public static final int etInput = 2131362193;

    public static final int fl_fragment = 2131362308;

    public static final int indicator2 = 2131362430;

    public static final int intimacyView = 2131362439;

    public static final int iv_recommend_bg = 2131362725;

    public static final int ivBack = 2131362456;

    public static final int ivBgChatRoot = 2131362458;

    public static final int iv_ai_chat_more = 2131362527;

    public static final int iv_im_ad_banner = 2131362647;

    public static final int layoutChatRoot = 2131362832;

    public static final int ll_ai_chat_edit = 2131362916;

    public static final int ll_ai_group = 2131362917;

    public static final int ll_chat_input = 2131362925;

    public static final int ll_chat_root = 2131362927;

    public static final int refreshChatMsg = 2131363312;

    public static final int rlRecommendSheetBotton = 2131363362;

    public static final int rvChatMsg = 2131363406;

    public static final int tv_ai_chat_age_city = 2131363880;

    public static final int tv_ai_chat_name = 2131363881;

    public static final int tv_ai_free_time = 2131363884;

    public static final int tv_guess_like = 2131364065;

    public static final int tv_recommend_name = 2131364274;

    public static final int v_ai_chat_bottom_bg = 2131364528;

    public static final int viewStatusBar = 2131364610;

    public static final int viewpager = 2131364627;

    private id() {
    }
  }

  public static final class drawable {
    public static final int mua_ai_default_bg = 2131231074;

    public static final int mua_ai_default_icon = 2131231075;

    public static final int mua_ai_mate_en = 2131231076;

    public static final int mua_ai_mate_zh = 2131231077;

    public static final int mua_bg_ai_chat_bottom = 2131231096;

    public static final int mua_bg_ai_chat_edit = 2131231097;

    public static final int mua_bg_ai_chat_edit_parent = 2131231098;

    public static final int mua_bg_ai_chat_name_hint = 2131231099;

    public static final int mua_bg_ai_entrance = 2131231100;

    public static final int mua_bg_ai_guss_like = 2131231101;

    public static final int mua_bg_ai_human_doppelganger = 2131231102;

    public static final int mua_bg_aichat_top = 2131231103;

    public static final int mua_bg_guess_like_sheet = 2131231302;

    public static final int mua_bg_guess_like_sheet_mask = 2131231303;

    public static final int mua_icon_ai_chat_edit_hint = 2131231728;

    public static final int mua_icon_ai_chat_more = 2131231729;

    public static final int mua_icon_ai_chat_name = 2131231730;

    public static final int mua_icon_ai_entrance = 2131231732;

    public static final int mua_icon_guess_like = 2131231868;

    private drawable() {
    }
  }

  public static final class layout {
    public static final int mua_activity_ai_chat = 2131558536;

    public static final int mua_ai_entrance = 2131558612;

    public static final int mua_fragment_ai_chat = 2131558732;

    public static final int mua_fragment_ai_group = 2131558733;

    public static final int mua_item_im_ad = 2131558892;

    public static final int mua_item_recommend_sheet_botton = 2131558968;

    private layout() {
    }
  }
}
