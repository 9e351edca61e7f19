/*
 * Role kinds 1 to 3, kept as interface fields and repeated on RoleKindsValues, the stateless
 * holder whose sole instance the interface exposes as VALUES.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface RoleKinds {
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;

    @NotNull
    public static final RoleKindsValues VALUES = RoleKindsValues.INSTANCE;

    static final class RoleKindsValues {
        private RoleKindsValues() {}

        static final RoleKindsValues INSTANCE = new RoleKindsValues();

        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
        public static final int KIND_THREE = 3;
    }
}
