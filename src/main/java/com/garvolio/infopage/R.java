package com.garvolio.infopage;

public final class R {
  private R() {
  }

  public static final class IdRes {
    public static final int fl_container = 0x7f0a01fe;

    private IdRes() {
    }
  }

  public static final class id {
    public static final int fl_container = IdRes.fl_container;

    private id() {
    }
  }

  public static final class layout {
    public static final int mua_activity_user_info = 0x7f0d00d1;

    private layout() {
    }
  }
}
