package com.garvolio.aichat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvolio.aichat";
  public static final String BUILD_TYPE = "release";
}
