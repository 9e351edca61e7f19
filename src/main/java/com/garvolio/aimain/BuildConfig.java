package com.garvolio.aimain;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.garvolio.aimain";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
