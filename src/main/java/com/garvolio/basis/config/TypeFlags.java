/*
 * Holds two int type values, 1 as the first and 2 as the second.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * 类型标识
 */
public final class TypeFlags {

    public static final int typeFirst = 1;
    public static final int typeSecond = 2;
    @NotNull
    public static final TypeFlags instance = new TypeFlags();

    private TypeFlags() {
    }
}
