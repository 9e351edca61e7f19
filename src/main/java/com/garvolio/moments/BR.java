/*
 * Integer ids for data-binding variables; COUNT is one past the highest id, 3.
 */
package com.garvolio.moments;

public class BR {
  public static final int ALL = 0;

  public static final int BEAN = 1;

  public static final int COUNT = 4;

  public static final int MARK_SRC = 2;

  public static final int VIEW_MODEL = 3;
}
