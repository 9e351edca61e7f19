/*
 * Integer ids for binding variables; DataBinderMapperImpl maps ids 0 to 3 back to names.
 */
package com.garvolio.guild;

public class BindingVariables {
  public static final int ALL = 0;

  public static final int BEAN = 1;

  public static final int MARK_SRC = 2;

  public static final int VIEW_MODEL = 3;

  public static final int EXTRA_VARIABLE = 4;

}
