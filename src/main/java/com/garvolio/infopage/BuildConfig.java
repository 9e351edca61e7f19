package com.garvolio.infopage;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvolio.infopage";
  public static final String BUILD_TYPE = "release";
}
