/*
 * Two long reason codes, held on the interface and mirrored in ReasonCodesValues. There the int
 * literals widen to long, giving the same values.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface ReasonCodes {
    long CODE_10034 = 10034L;
    long CODE_10046 = 10046L;

    @NotNull
    public static final ReasonCodesValues VALUES = ReasonCodesValues.INSTANCE;

    static final class ReasonCodesValues {

        private ReasonCodesValues() {}

        static final ReasonCodesValues INSTANCE = new ReasonCodesValues();

        public static final long CODE_10034 = 10034;
        public static final long CODE_10046 = 10046;
    }
}
