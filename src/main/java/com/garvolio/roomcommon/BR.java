package com.garvolio.roomcommon;

/**
 * Data binding variable ids of this module. The values equal the indices of the same names in
 * VariableNameMap of DataBinderMapperImpl.
 */
public class BR {
    public static final int bean = 1;

    public static final int viewModel = 4;
}
