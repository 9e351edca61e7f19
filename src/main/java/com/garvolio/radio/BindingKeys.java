/*
 * Integer ids for data-binding variables; each value matches its name in DataBinderMapperImpl's
 * BindingNames table.
 */
package com.garvolio.radio;

/**
 * 功能:资源映射
 */
public class BindingKeys {

    //映射bean
    public static final int BEAN=1;
    public static final int VIEW_MODEL=4;

    public static final int ALL=0;

    public static final int CALLBACK=2;

    public static final int MARK_SRC=3;

}
