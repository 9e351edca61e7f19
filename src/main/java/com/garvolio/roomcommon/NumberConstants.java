/*
 * Holds the integers zero through four as public static final int constants.
 */
package com.garvolio.roomcommon;

public class NumberConstants {
    public static final int FOUR = 4;
    public static final int ONE = 1;
    public static final int THREE = 3;
    public static final int TWO = 2;
    public static final int ZERO = 0;
}
