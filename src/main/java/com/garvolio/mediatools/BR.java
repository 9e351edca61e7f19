/*
 * Integer ids that identify data-binding variables by number rather than by name.
 */
package com.garvolio.mediatools;

public class BR {
    public static final int ALL = 0;

    public static final int BEAN = 1;

    public static final int EXTRA = 4;

    public static final int MARK_SRC = 2;

    public static final int VIEW_MODEL = 3;
}
