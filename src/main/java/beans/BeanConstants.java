/*
 * Compile-time build constants for the beans package: release build, debugging off.
 */
package beans;

public final class BeanConstants {

  public static final String PACKAGE_NAME = "com.garvolio.beans";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
