/*
 * Fixed integer ids naming data-binding variables; three are set in the static block, two inline
 * as constants.
 */
package com.garvolio.views;

public class BindingVariables {
    public static final int ALL;
    public static final int BEAN;
    public static final int MARK_SRC = 2;
    public static final int VIEW_MODEL;
    public static final int EXTRA = 4;

    static {
        BEAN = 1;
        ALL = 0;
        VIEW_MODEL = 3;
    }
}
