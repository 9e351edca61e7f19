package com.garvolio.views;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garvolio.views";
  public static final String BUILD_TYPE = "release";
}
