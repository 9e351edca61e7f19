/*
 * Holds two int mode values, 1 and 2.
 */
package com.garvolio.basis.config;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * 模式标识
 */
public final class ModeFlags {

    @JvmField
    public static final int modeTwo;
    @JvmField
    public static final int modeOne;
    @NotNull
    public static final ModeFlags instance = new ModeFlags();

    static {
        // Set here, not at declaration, so neither is a compile-time constant or usable as a
        // switch case label.
        modeTwo = 2;
        modeOne = 1;
    }

    private ModeFlags() {
    }
}
