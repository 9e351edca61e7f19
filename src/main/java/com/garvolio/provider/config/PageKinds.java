/*
 * Two page kinds, 1 and 2, stated on the interface and repeated on PageKindsValues, whose one
 * instance is VALUES.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface PageKinds {
    int KIND_ONE = 1;
    int KIND_TWO = 2;

    @NotNull
    public static final PageKindsValues VALUES = PageKindsValues.INSTANCE;

    static final class PageKindsValues {
        private PageKindsValues() {}

        static final PageKindsValues INSTANCE = new PageKindsValues();

        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;
    }
}
