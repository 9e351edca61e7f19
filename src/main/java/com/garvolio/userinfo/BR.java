/*
 * Fixed integer ids 0–4 for bindable properties, matching the mapper's id-to-name table.
 */
package com.garvolio.userinfo;

public class BR {
  public static final int ALL = 0;

  public static final int BEAN;

  public static final int CALLBACK;

  public static final int MARK_SRC = 3;

  public static final int VIEW_MODEL = 4;

  static {
    BEAN = 1;
    CALLBACK = 2;
  }
}
