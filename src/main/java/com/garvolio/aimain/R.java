package com.garvolio.aimain;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int mua_audience_num_left=0x7f08016c;

    public static final int mua_bg_cylara_list=0x7f080191;

    public static final int mua_bg_chatting_grid=0x7f0801bc;

    public static final int mua_bg_chatting_line=0x7f0801bd;

    public static final int mua_bg_friend_recreation_grid=0x7f08020e;

    public static final int mua_bg_friend_recreation_line=0x7f08020f;

    public static final int mua_bg_game_grid=0x7f080213;

    public static final int mua_bg_game_line=0x7f080215;

    public static final int mua_bg_girl_friend_grid=0x7f080236;

    public static final int mua_bg_girl_friend_line=0x7f080237;

    public static final int mua_bg_search_edit=0x7f080367;

    public static final int mua_bg_singing_grid=0x7f080374;

    public static final int mua_bg_singing_line=0x7f080375;

    public static final int mua_icon_navigation_ai_selected=0x7f0804da;

    public static final int mua_icon_navigation_ai_unselected=0x7f0804db;

    public static final int mua_icon_navigation_focus_selected=0x7f0804dc;

    public static final int mua_icon_navigation_focus_unselected=0x7f0804dd;

    public static final int mua_icon_navigation_message_selected=0x7f0804de;

    public static final int mua_icon_navigation_message_unselected=0x7f0804df;

    public static final int mua_icon_navigation_mine_selected=0x7f0804e0;

    public static final int mua_icon_navigation_mine_unselected=0x7f0804e1;

    public static final int mua_icon_navigation_moments_selected=0x7f0804e2;

    public static final int mua_icon_navigation_moments_unselected=0x7f0804e3;

    public static final int mua_icon_navigation_radio_selected=0x7f0804e4;

    public static final int mua_icon_navigation_radio_unselected=0x7f0804e5;

    public static final int mua_icon_redpacket_room=0x7f08052b;

    public static final int mua_icon_room_viewer_count=0x7f080545;

    public static final int mua_me_content_bg=0x7f08059d;

    public static final int mua_room_ranking=0x7f0805f6;

    public static final int mua_room_tag=0x7f0805f7;

    public static final int mua_search_empty_result=0x7f0805fe;

    public static final int mua_shape_bg_cylara_type=0x7f08060a;

    public static final int mua_shape_me_coin=0x7f080611;
  }

  public static final class Ids {
    private Ids() {}

    public static final int cl_cylara_layout=0x7f0a00d4;

    public static final int iv_audience_num=0x7f0a02e4;

    public static final int iv_dreamy_journey=0x7f0a0322;

    public static final int iv_hotline_cover=0x7f0a0353;

    public static final int iv_icon_type=0x7f0a0356;

    public static final int iv_room_tag=0x7f0a03b4;

    public static final int ll_dreamy_journey=0x7f0a0477;

    public static final int ll_room_type=0x7f0a049f;

    public static final int mic_online_Rv=0x7f0a0507;

    public static final int tv_anchor_name=0x7f0a0835;

    public static final int tv_audience_num=0x7f0a0845;

    public static final int tv_dreamy_journey=0x7f0a089a;

    public static final int tv_room_redpacket=0x7f0a09dd;

    public static final int tv_room_title=0x7f0a09e4;

    public static final int tv_room_type=0x7f0a09e5;
  }

  public static final class layout {
    private layout() {}

    public static final int mua_item_audio_room_list=0x7f0d0187;
  }
}
