package com.garvolio.im;

/**
 * The variable ids under the names the binding classes read. The values are those of
 * BindingVariables, which are also the indices in DataBinderMapperImpl's variable name table.
 */
public class BR {
  public static final int bean = BindingVariables.beanId;

  public static final int callback = BindingVariables.callbackId;
}
