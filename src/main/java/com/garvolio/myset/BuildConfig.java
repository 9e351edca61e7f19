package com.garvolio.myset;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.garvolio.myset";
    public static final String VERSION_CODE = "102410";
    public static final String BUILD_TYPE = "release";
}
