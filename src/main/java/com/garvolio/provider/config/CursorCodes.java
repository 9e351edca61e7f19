/*
 * Three private int codes, 0, 1 and 2, reachable only through getters on the single
 * CursorCodesValues object that VALUES holds.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface CursorCodes {
    @NotNull
     public static final CursorCodesValues VALUES = CursorCodesValues.INSTANCE;

    static final class CursorCodesValues {
        private CursorCodesValues() {}

        @NotNull
        static final CursorCodesValues INSTANCE = new CursorCodesValues();

        /**
         * Private, so code outside the class goes through the getters. Changing a value here
         * changes what the matching getter returns.
         */
        private static final int ZERO = 0;
        private static final int ONE = 1;
        private static final int TWO = 2;

        public final int getZero() {
            return ZERO;
        }

        public final int getOne() {
            return ONE;
        }

        public final int getTwo() {
            return TWO;
        }
    }
}
