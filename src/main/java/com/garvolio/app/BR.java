/*
 * Fixed integer ids for binding variable names. DataBinderMapperImpl's ID_TO_NAME maps each of
 * them back to its name.
 */
package com.garvolio.app;

public class BR {
  public static final int BEAN = 1;
  public static final int VIEW_MODEL = 4;
  public static final int ALL = 0;
  public static final int MARK_SRC = 3;
  public static final int CALLBACK = 2;
}
