/*
 * Looks up color values from the application's Resources, which are captured once when the class
 * initializes. A missing Resources object makes every lookup return 0.
 */
package com.garvolio.framework.utils;

import android.content.res.Resources;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@androidx.compose.runtime.internal.StabilityInferred(parameters = 0)
public final class ColorResourceHelper {
    public static final int VERSION = 8;
    @NotNull
    public static final ColorResourceHelper INSTANCE = new ColorResourceHelper();
    @Nullable
    private static Resources resources = ApplicationUtil.Companion.getInstance().getResources();

    private ColorResourceHelper() {
    }

    public static int getColor(int colorId) {
        // This returns 0, which is fully transparent, instead of throwing when no Resources object
        // was captured at class load.
        return resources != null ? resources.getColor(colorId) : 0;
    }
}
