/*
 * A single reply kind, 1, defined on the interface and copied on ReplyKindsValues, reachable as
 * VALUES.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface ReplyKinds {
    int KIND_ONE = 1;

    @NotNull
    public static final ReplyKindsValues VALUES = ReplyKindsValues.INSTANCE;

    static final class ReplyKindsValues {
        private ReplyKindsValues() {}

        static final ReplyKindsValues INSTANCE = new ReplyKindsValues();

        public static final int KIND_ONE = 1;
    }
}
