package com.garvolio.notices;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.garvolio.notices";
  public static final String BUILD_TYPE = "release";
}
