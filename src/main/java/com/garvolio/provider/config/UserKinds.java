/*
 * User kinds 0, 1 and 2, written as interface constants and again on UserKindsValues, whose
 * private constructor leaves the VALUES instance as its only object.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface UserKinds {

    int KIND_ZERO = 0;
    int KIND_ONE = 1;
    int KIND_TWO = 2;

    @NotNull
    public static final UserKindsValues VALUES = UserKindsValues.INSTANCE;

    static final class UserKindsValues {
        private UserKindsValues() {}

        static final UserKindsValues INSTANCE = new UserKindsValues();

        public static final int KIND_ZERO = 0;
        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
    }
}
