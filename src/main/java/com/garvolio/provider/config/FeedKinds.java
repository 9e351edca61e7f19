/*
 * Five int feed kinds: -1 for none and 1 to 4, with no 0. The same values are repeated in
 * FeedKindsValues, the stateless class whose one instance VALUES holds.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface FeedKinds {
    int KIND_NONE = -1;
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;
    int KIND_FOUR = 4;

    @NotNull
    public static final FeedKindsValues VALUES = FeedKindsValues.INSTANCE;

    static final class FeedKindsValues {
        private FeedKindsValues() {}

        static final FeedKindsValues INSTANCE = new FeedKindsValues();

        public static final int KIND_NONE = -1;
        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
        public static final int KIND_THREE = 3;
        public static final int KIND_FOUR = 4;
    }
}
