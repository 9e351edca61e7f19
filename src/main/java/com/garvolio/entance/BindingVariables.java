/*
 * Integer ids for the data-binding variable names zero through four, matching KeyNames.
 */
package com.garvolio.entance;

public class BindingVariables {
  public static final int ALL = 0;

  public static final int BEAN = 1;

  public static final int CALLBACK = 2;

  public static final int MARK_SRC = 3;

  public static final int VIEW_MODEL = 4;
}
