/*
 * Exposes one long limit, 7, through an instance getter on the single CountLimitsValues object
 * behind VALUES. The constant itself is private, so callers read it as VALUES.getSeven().
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface CountLimits {
    @NotNull
    public static final CountLimitsValues VALUES = CountLimitsValues.INSTANCE;

    static final class CountLimitsValues {
        private CountLimitsValues() {}

        @NotNull
        static final CountLimitsValues INSTANCE = new CountLimitsValues();

        private static final long SEVEN = 7L;

        public final long getSeven() {
            return SEVEN;
        }
    }
}
