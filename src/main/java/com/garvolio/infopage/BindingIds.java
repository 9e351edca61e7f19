/*
 * Data-binding variable ids 0 to 4, the same numbers DataBinderMapperImpl.VariableNames turns back
 * into names.
 */
package com.garvolio.infopage;

public class BindingIds {
    public static final int ALL = 0;

    public static final int BEAN = 1;

    public static final int CALLBACK = 2;

    public static final int MARK_SRC = 3;

    public static final int VIEW_MODEL = 4;
}
