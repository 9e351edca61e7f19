/*
 * Integer ids for data-binding variables; ids 0 to 3 match the names that InnerBrLookup in
 * DataBinderMapperImpl gives them.
 */
package com.garvolio.gift;

/**
 * Data binding variable ids.
 */
public class BindingIds {

    public static final int all = 0;

    public static final int bean = 1;

    public static final int markSrc = 2;

    public static final int viewModel = 3;

    public static final int extra = 4;
}
