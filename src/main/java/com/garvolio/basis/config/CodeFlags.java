/*
 * Holds the int codes 0, as the default, and 1, as the alternate.
 */
package com.garvolio.basis.config;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * 码值标识
 */
public final class CodeFlags {

    @JvmField
    public static final int alternateCode;
    @JvmField
    public static final int defaultCode = 0;
    @NotNull
    public static final CodeFlags instance = new CodeFlags();

    static {
        // Assigned here rather than at the declaration, so unlike defaultCode it is no
        // compile-time constant and cannot label a switch case.
        alternateCode = 1;
    }

    private CodeFlags() {
    }
}
