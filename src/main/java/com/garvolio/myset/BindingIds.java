package com.garvolio.myset;

/**
 * A set of binding IDs for use with anonymous binders
 */
public class BindingIds {
    /**
     * Values must equal the matching indices in DataBinderMapperImpl.InnerBrLookup.
     */
    public static final int ALL = 0;
    public static final int BEAN = 1;
    public static final int CALLBACK = 2;
    public static final int MARK_SRC = 3;
    public static final int VIEW_MODEL = 4;
}
