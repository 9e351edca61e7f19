/*
 * Fixed integer ids for data-binding variables: 0 for all, 1 for the view model, and 2 to 4 for
 * dependencies.
 */
package com.garvolio.basis;

public class BindingIds {
  public static final int ALL_ID = 0;
  public static final int VIEW_MODEL_ID = 1;
  public static final int FIRST_DEPENDENCY_ID = 2;
  public static final int SECOND_DEPENDENCY_ID = 3;
  public static final int THIRD_DEPENDENCY_ID = 4;
}
