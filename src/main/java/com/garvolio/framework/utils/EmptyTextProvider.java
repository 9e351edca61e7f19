/*
 * Supplies an empty string as default text. It holds no state, so every call returns the same
 * value.
 */
package com.garvolio.framework.utils;

import org.jetbrains.annotations.NotNull;

@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
public final class EmptyTextProvider {
    public static final int VERSION = 0;

    @NotNull
    public final String getDefaultText() {
        return "";
    }
}
