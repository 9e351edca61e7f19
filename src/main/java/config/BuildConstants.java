/*
 * Compile-time build constants for the resource package: release build, debugging off.
 */
package config;

public final class BuildConstants {

    public static final String PACKAGE_NAME = "com.garvolio.resource";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
