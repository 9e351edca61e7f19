/*
 * Holds a shared, initially null SudFSMMGCache slot that other code may assign, and returns one of
 * two fixed app key or app id strings chosen by the debug flag.
 */
package com.garvolio.views.utils;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tech.renlefen.gip.SudGIPWrapper.decorator.SudFSMMGCache;

/**
 * SudGIPWrapper配置类
 */
public final class SudAppConfig {
  /**
   * Being public, static and marked JvmField, it is read and written as a plain field with no
   * accessor.
   */
  @JvmField
  @Nullable
  public static SudFSMMGCache cache = null;

  @NotNull
  public final static SudAppConfig INSTANCE;

  static {
    SudAppConfig config = new SudAppConfig();
    INSTANCE = config;
  }

  private SudAppConfig() {
  }

  @NotNull
  public final String getAppKey(boolean isDebug) {
    return isDebug ? "<SUD_APP_KEY_DEBUG>" : "<SUD_APP_KEY_RELEASE>";
  }

  @NotNull
  public final String getAppId(boolean isDebug) {
    return isDebug ? "<SUD_APP_ID_DEBUG>" : "<SUD_APP_ID_RELEASE>";
  }

}
