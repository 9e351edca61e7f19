package com.garvolio.update;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 2131099684;

    public static final int purple_200 = 2131100385;

    public static final int purple_500 = 2131100386;

    public static final int purple_700 = 2131100387;

    public static final int teal_200 = 2131100405;

    public static final int teal_700 = 2131100406;

    public static final int white = 2131100443;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 2131231005;

    public static final int ic_launcher_foreground = 2131231006;

    private drawable() {}
  }

  public static final class style {
    public static final int Theme_Mua_for_liveroom = 2131952296;

    private style() {}
  }
}
