/*
 * Names the int constants 0, 1 and 2 for shared use. The private constructor leaves INSTANCE as
 * the only object.
 */
package com.garvolio.framework.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ConstantsHolder {
    public static final int $stable = 0;
    public static final int DEFAULT_ZERO = 0;
    public static final int TWO = 2;
    public static final int ONE = 1;
    @NotNull
    public static final ConstantsHolder INSTANCE = new ConstantsHolder();
    
    private ConstantsHolder() {
        super();
    }
}
