/*
 * Constant build settings for this package: debug off, release build type.
 */
package com.miui.referrer;

public final class AppConstants {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.miui.referrer";
  public static final String BUILD_TYPE = "release";
}
