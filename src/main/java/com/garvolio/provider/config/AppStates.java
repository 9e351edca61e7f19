/*
 * Holds two int state constants, 1 and 2. The private constructor leaves INSTANCE as the only
 * object.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public final class AppStates {
    private AppStates() {}

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    @NotNull
    public static final AppStates INSTANCE = new AppStates();
}
