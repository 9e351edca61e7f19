/*
 * Integer ids for data binding variables; id 0 stands for all variables.
 */
package com.garvolio.sharestate;

public class BR {
  public static final int ALL = 0;

  public static final int VIEW_MODEL = 1;

  public static final int SLOT_2 = 2;

  public static final int SLOT_3 = 3;

  public static final int SLOT_4 = 4;
}
