/*
 * Assigns int ids to binding variable names; DataBinderMapperImpl's VariableNames maps the same
 * ids 0–4 back to strings.
 */
package com.garvolio.entrancepage;

public class BR {
  public static final int ALL = 0;

  public static final int BEAN = 1;

  public static final int CALLBACK = 2;

  public static final int MARK_SRC = 3;

  public static final int VIEW_MODEL = 4;
}
