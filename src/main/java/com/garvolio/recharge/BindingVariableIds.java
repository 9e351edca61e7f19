package com.garvolio.recharge;

/**
 * Ids of the data-binding variables of this module.
 */
public class BindingVariableIds {
  /**
   * Each value must match its key in DataBinderMapperImpl.VariableNameMap.
   */
  public static final int ALL = 0;

  public static final int BEAN = 1;

  public static final int MARK_SRC = 2;

  public static final int VIEW_MODEL = 3;

  /**
   * One more than the highest id, 3.
   */
  public static final int COUNT = 4;
}
