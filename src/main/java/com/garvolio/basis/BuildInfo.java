package com.garvolio.basis;

/** Constants/values determined at compiled time. */
public final class BuildInfo {

  /** The build type. */
  public static final String BUILD_TYPE = "release";
  /** The library package name. */
  public static final String PACKAGE_NAME = "com.garvolio.basis";
  /** true if this is a debug build. */
  public static final boolean DEBUG_ENABLED = false;
  /**
   * A compile-time constant, so javac folds checks against it away in this build.
   */
  public static final boolean LOG_ENABLED = false;
}
