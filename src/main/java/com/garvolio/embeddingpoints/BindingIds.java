/*
 * Binding ids 0 through 4; DataBinderMapperImpl gives names only to 0 and 1.
 */
package com.garvolio.embeddingpoints;

public class BindingIds {

    public static final int ALL = 0;
    public static final int VIEW_MODEL = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
}
