/*
 * Long error codes, some positive and some negative, with -1 as the none value. They are declared
 * on the interface and again in the nested ErrorCodesValues that VALUES points to. The constants
 * are long, so an int code compared with them is widened to long first. Both copies must keep the
 * same numbers.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface ErrorCodes {
    long CODE_NONE = -1L;
    long CODE_1000 = 1000L;
    long CODE_10007 = 10007L;
    long CODE_10015 = 10015L;
    long CODE_10016 = 10016L;
    long CODE_10017 = 10017L;
    long CODE_MINUS_5 = -5L;
    long CODE_MINUS_4 = -4L;
    long CODE_MINUS_3 = -3L;
    long CODE_MINUS_2 = -2L;
    long CODE_MINUS_9593 = -9593L;

    @NotNull
    public static final ErrorCodesValues VALUES = ErrorCodesValues.INSTANCE;

    static final class ErrorCodesValues {
        private ErrorCodesValues() {}

        static final ErrorCodesValues INSTANCE = new ErrorCodesValues();

        /**
         * Same numbers as the interface fields above. Keep the two lists in step.
         */
        public static final long CODE_NONE = -1L;
        public static final long CODE_1000 = 1000L;
        public static final long CODE_10007 = 10007L;
        public static final long CODE_10015 = 10015L;
        public static final long CODE_10016 = 10016L;
        public static final long CODE_10017 = 10017L;
        public static final long CODE_MINUS_5 = -5L;
        public static final long CODE_MINUS_4 = -4L;
        public static final long CODE_MINUS_3 = -3L;
        public static final long CODE_MINUS_2 = -2L;
        public static final long CODE_MINUS_9593 = -9593L;
    }
}
