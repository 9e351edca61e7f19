package com.garvolio.sharestate;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.garvolio.sharestate";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
