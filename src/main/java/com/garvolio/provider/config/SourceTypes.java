/*
 * Two source types, 1 and 2, held as interface constants and copied to SourceTypesValues, whose
 * only instance the interface shares as VALUES.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface SourceTypes {
    int KIND_ONE = 1;
    int KIND_TWO = 2;

    @NotNull
    public static final SourceTypesValues VALUES = SourceTypesValues.INSTANCE;

    static final class SourceTypesValues {
        private SourceTypesValues() {}

        static final SourceTypesValues INSTANCE = new SourceTypesValues();

        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
    }
}
