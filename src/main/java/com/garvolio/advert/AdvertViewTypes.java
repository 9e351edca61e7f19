/*
 * Binding variable ids 0 to 4; DataBinderMapperImpl maps each number back to this name.
 */
package com.garvolio.advert;

/**
 * 功能介绍：数据绑定变量 ID
 */
public class AdvertViewTypes {
    public static final int _all = 0;
    public static final int bean = 1;
    public static final int callback = 2;
    public static final int markSrc = 3;
    public static final int viewModel = 4;
}
