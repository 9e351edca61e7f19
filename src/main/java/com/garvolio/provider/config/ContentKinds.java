/*
 * Six int kinds, 0 through 5, with a mirror copy in the nested ContentKindsValues, reachable
 * through VALUES. The two sets must stay equal, since either can be read. The nested class holds
 * no state, so its single instance only serves as a handle.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface ContentKinds {
    int KIND_ZERO = 0;
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;
    int KIND_FOUR = 4;
    int KIND_FIVE = 5;

    @NotNull
    public static final ContentKindsValues VALUES = ContentKindsValues.INSTANCE;

    static final class ContentKindsValues {
        private ContentKindsValues() {}

        static final ContentKindsValues INSTANCE = new ContentKindsValues();

        public static final int KIND_ZERO = 0;
        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
        public static final int KIND_THREE = 3;
        public static final int KIND_FOUR = 4;
        public static final int KIND_FIVE = 5;
    }
}
