/*
 * Int codes from -1 to 105, declared twice: as implicit public static fields of the interface, and
 * again in the nested CallCodesValues, whose single INSTANCE is exposed as VALUES. Both copies
 * hold equal values, so a change to one must be made to the other.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface CallCodes {
    int CODE_NONE = -1;
    int CODE_ZERO = 0;
    int CODE_FOUR = 4;
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_105 = 105;

    /**
     * A shared handle to the nested class. Its fields are static, so reading them needs no
     * instance.
     */
    @NotNull
    public static final CallCodesValues VALUES = CallCodesValues.INSTANCE;

    static final class CallCodesValues {
        private CallCodesValues() {}

        static final CallCodesValues INSTANCE = new CallCodesValues();

        public static final int CODE_NONE = -1;
        public static final int CODE_ZERO = 0;
        public static final int CODE_FOUR = 4;
        public static final int CODE_101 = 101;
        public static final int CODE_102 = 102;
        public static final int CODE_105 = 105;
    }
}
