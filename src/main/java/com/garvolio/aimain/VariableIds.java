/*
 * Integer ids for binding variables, using the same numbers that DataBinderMapperImpl maps to
 * variable names.
 */
package com.garvolio.aimain;

public class VariableIds {
    public static final int ALL = 0;

    public static final int BEAN = 1;

    public static final int CALLBACK = 2;

    public static final int MARK_SRC = 3;

    public static final int VIEW_MODEL = 4;
}
