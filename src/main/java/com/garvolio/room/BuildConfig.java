package com.garvolio.room;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvolio.room";
  public static final String BUILD_TYPE = "release";
}
