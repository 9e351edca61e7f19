package com.garvolio.recharge;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvolio.rev";
  public static final String BUILD_TYPE = "release";
}
