/*
 * One thread kind, 3, defined on the interface and copied on ThreadKindsValues, whose single
 * instance is VALUES.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface ThreadKinds {
    int KIND_THREE = 3;

    @NotNull
    public static final ThreadKindsValues VALUES = ThreadKindsValues.INSTANCE;

    static final class ThreadKindsValues {
        private ThreadKindsValues() {}

        @NotNull
        static final ThreadKindsValues INSTANCE = new ThreadKindsValues();

        public static final int KIND_THREE = 3;
    }
}
