/*
 * Group kinds 0, 1 and 2, defined on the interface and again on GroupKindsValues, whose private
 * constructor leaves INSTANCE, exposed as VALUES, as its only object.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface GroupKinds {
    int KIND_ZERO = 0;
    int KIND_ONE = 1;
    int KIND_TWO = 2;

    @NotNull
    public static final GroupKindsValues VALUES = GroupKindsValues.INSTANCE;

    static final class GroupKindsValues {
        private GroupKindsValues() {}

        @NotNull
        static final GroupKindsValues INSTANCE = new GroupKindsValues();

        public static final int KIND_ZERO = 0;
        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
    }
}
