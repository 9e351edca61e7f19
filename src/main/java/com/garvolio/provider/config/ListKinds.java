/*
 * List kinds 1, 2 and 3, kept both as interface fields and as public static fields of
 * ListKindsValues, the stateless holder whose single instance is VALUES.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface ListKinds {
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;

    @NotNull
    public static final ListKindsValues VALUES = ListKindsValues.INSTANCE;

    static final class ListKindsValues {
        private ListKindsValues() {}

        static final ListKindsValues INSTANCE = new ListKindsValues();

        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
        public static final int KIND_THREE = 3;
    }
}
