/*
 * Tab kinds 1 to 3, declared on the interface and repeated on TabKindsValues. The two sets must
 * keep equal values.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface TabKinds {
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;

    @NotNull
    public static final TabKindsValues VALUES = TabKindsValues.INSTANCE;

    static final class TabKindsValues {
        private TabKindsValues() {}

        static final TabKindsValues INSTANCE = new TabKindsValues();

        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
        public static final int KIND_THREE = 3;
    }
}
