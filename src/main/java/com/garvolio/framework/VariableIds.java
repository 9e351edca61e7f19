/*
 * Binding variable ids, where ALL is 0, the id mapped to "_all".
 */
package com.garvolio.framework;

public class VariableIds {
    public static final int ALL = 0,
    FIRST_VARIABLE = 1,
    SECOND_VARIABLE = 2,
    THIRD_VARIABLE = 3,
    FOURTH_VARIABLE = 4;
}
