/*
 * Two int view modes, 1 and 2, on a final class whose private constructor makes INSTANCE its only
 * object.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public final class ViewModes {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    @NotNull
    public static final ViewModes INSTANCE = new ViewModes();

    private ViewModes() {}

}
