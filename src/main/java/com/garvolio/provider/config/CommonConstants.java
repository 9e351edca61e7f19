/*
 * Defines two integer limits, 2 and 3, as interface constants, and exposes the same pair again
 * through a nested holder's single shared instance.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface CommonConstants {
    int SMALL_LIMIT = 2;
    int LARGE_LIMIT = 3;
    @NotNull
    ConstantsHolder DEFAULTS = ConstantsHolder.INSTANCE;

    /**
     * The private constructor leaves INSTANCE as its only object, and DEFAULTS refers to it.
     */
    final class ConstantsHolder {
        public static final int SMALL_LIMIT = 2;
        public static final int LARGE_LIMIT = 3;
        final static ConstantsHolder INSTANCE = new ConstantsHolder();
        private ConstantsHolder() {}
    }
}
