package com.garvolio.moments;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvolio.moments";
  public static final String BUILD_TYPE = "release";
}
