/*
 * Holds one static mutable flag, enabled, which stays false until some caller sets it.
 */
package com.garvolio.basis.utils;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class GlobalFlags {
    @JvmField
    public static boolean enabled;
    @NotNull
    public static final GlobalFlags INSTANCE = new GlobalFlags();

    private GlobalFlags() {}
}
