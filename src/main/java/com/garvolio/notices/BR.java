/*
 * Integer ids for bindable names; DataBinderMapperImpl's name table must match these values.
 */
package com.garvolio.notices;

public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int callback = 2;

  public static final int markSrc = 3;

  public static final int viewModel = 4;
}
