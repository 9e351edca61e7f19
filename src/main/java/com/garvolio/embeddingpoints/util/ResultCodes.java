package com.garvolio.embeddingpoints.util;

import org.jetbrains.annotations.NotNull;

public interface ResultCodes {

    /**
     * The message types a private chat reports in the main_msg event; each valueN is N. A gift
     * message is value4.
     */
    interface Status {

        int value0 = 0;

        int value1 = 1;

        int value2 = 2;

        int value3 = 3;

        int value4 = 4;

        int value7 = 7;

        int value8 = 8;

        static int giftType() {
            return value4;
        }
    }

    interface Result {

        @NotNull
        ResultValues INSTANCE = ResultValues.INSTANCE;

        /**
         * Holds -1, 1 and 2, and 0 is absent.
         */
        final class ResultValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;


            static final ResultValues INSTANCE;

            static {
                INSTANCE = new ResultValues();
            }

            private ResultValues() {
            }

            /**
             * Getters run 2, 1, -1 here, and their order has no effect on the values returned.
             */
            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }
        }
    }

    interface Response {

        @NotNull
        ResponseValues INSTANCE = ResponseValues.INSTANCE;

        /**
         * Same numbers as ResultValues but a separate class, so changing one leaves the other as
         * it is.
         */
        final class ResponseValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;


            static final ResponseValues INSTANCE;

            static {
                INSTANCE = new ResponseValues();
            }

            private ResponseValues() {
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }
        }
    }
}
