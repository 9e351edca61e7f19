/*
 * Reads an integer resource through the application's Resources, fetched again on every call
 * rather than cached. An unknown id lets the Resources exception reach the caller.
 */
package com.garvolio.framework.utils;

import org.jetbrains.annotations.NotNull;

@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
public final class IntResourceHelper {
    public static final int VERSION = 0;
    @NotNull
    public static final IntResourceHelper INSTANCE = new IntResourceHelper();

    private IntResourceHelper() {
    }

    public final int getInteger(int resId) {
        return ApplicationUtil.Companion.getInstance().getResources().getInteger(resId);
    }
}
