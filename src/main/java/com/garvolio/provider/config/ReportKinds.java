/*
 * Report kinds 0 and 1, stored as interface constants and again on ReportKindsValues, whose
 * private constructor keeps INSTANCE unique.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface ReportKinds {
    int KIND_ZERO = 0;
    int KIND_ONE = 1;

    @NotNull
    public static final ReportKindsValues VALUES = ReportKindsValues.INSTANCE;

    static final class ReportKindsValues {
        private ReportKindsValues() {}

        static final ReportKindsValues INSTANCE = new ReportKindsValues();

        public static final int KIND_ZERO = 0;
        public static final int KIND_ONE = 1;
    }
}
