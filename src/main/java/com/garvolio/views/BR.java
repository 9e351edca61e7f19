package com.garvolio.views;

/**
 * The variable ids under the names the binding classes read. The values are those of
 * BindingVariables, which are also the indices in DataBinderMapperImpl's VariableNameLookup.
 */
public class BR {
  public static final int bean = BindingVariables.BEAN;

  public static final int markSrc = BindingVariables.MARK_SRC;
}
