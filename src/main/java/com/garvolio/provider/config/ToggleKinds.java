/*
 * Toggle kinds 0 and 1, held on the interface and mirrored on ToggleKindsValues, the stateless
 * class behind VALUES.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface ToggleKinds {
    int KIND_ZERO = 0;
    int KIND_ONE = 1;

    @NotNull
    public static final ToggleKindsValues VALUES = ToggleKindsValues.INSTANCE;

    static final class ToggleKindsValues {
        private ToggleKindsValues() {}

        static final ToggleKindsValues INSTANCE = new ToggleKindsValues();

        public static final int KIND_ZERO = 0;
        public static final int KIND_ONE = 1;
    }
}
