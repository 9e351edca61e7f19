/*
 * Sort kinds 1 and 2, written on the interface and again on SortKindsValues, whose single instance
 * is VALUES.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface SortKinds {
    int KIND_ONE = 1;
    int KIND_TWO = 2;

    @NotNull
    public static final SortKindsValues VALUES = SortKindsValues.INSTANCE;

    static final class SortKindsValues {
        private SortKindsValues() {}

        static final SortKindsValues INSTANCE = new SortKindsValues();

        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
    }
}
