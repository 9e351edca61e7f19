package com.garvolio.update;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.garvolio.update";

  public static final String BUILD_TYPE = "release";
}
