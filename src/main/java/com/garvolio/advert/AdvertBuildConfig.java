/*
 * Constant build settings for this module: package name, debug off, release build type.
 */
package com.garvolio.advert;

/**
 * 功能介绍：构建配置常量
 */
public final class AdvertBuildConfig {
    public static final String PACKAGE_NAME = "com.garvolio.advert";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
