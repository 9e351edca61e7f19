/*
 * Integer ids for the data-binding variables; each value matches a key in the id-to-name table of
 * DataBinderMapperImpl, from 0 for "_all" to 4 for "viewModel".
 */
package com.garvolio.im;

public class BindingVariables {
    // 绑定参数
    public static final int allId = 0;
    public static final int beanId = 1;
    public static final int callbackId = 2;
    public static final int markSrcId = 3;
    public static final int viewModelId = 4;
}
