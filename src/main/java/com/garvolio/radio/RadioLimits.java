/*
 * Holds two mutable static second counts, expireSeconds (default 180) and projectSeconds (default
 * 10), exposed to Java callers as plain fields.
 */
package com.garvolio.radio;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class RadioLimits {

    @NotNull
    public static final RadioLimits INSTANCE = new RadioLimits();

    @JvmField
    public static int expireSeconds = 180;

    @JvmField
    public static int projectSeconds = 10;

    private RadioLimits() {
    }

}
