/*
 * Fixed int ids, 0 to 4, naming the five layout slots of a list: header, item, loading, empty and
 * footer.
 */
package com.garvolio.provider;

public class LayoutIds {
    public static final int HEADER_LAYOUT = 0;
    public static final int ITEM_LAYOUT = 1;
    public static final int LOADING_LAYOUT = 2;
    public static final int EMPTY_LAYOUT = 3;
    public static final int FOOTER_LAYOUT = 4;
}
