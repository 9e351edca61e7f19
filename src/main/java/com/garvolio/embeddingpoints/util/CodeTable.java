/*
 * Holds three sets of small int codes, each exposed through its interface's INSTANCE:
 * FansPointValues gives -1, 0 and 1, CodePair gives 1 and 2, and CodeGroupValues gives 1 through
 * 4. The constants are private, and each getter returns the number its name carries. Private
 * constructors and static blocks keep one instance per holder.
 */
package com.garvolio.embeddingpoints.util;

import org.jetbrains.annotations.NotNull;

public interface CodeTable {

    interface FansPointIds {

        /**
         * Implicitly public static final; reading it initializes FansPointValues, so it is set
         * before any use.
         */
        @NotNull
        FansPointValues INSTANCE = FansPointValues.INSTANCE;

        final class FansPointValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_0 = 0;

            private static final int VALUE_1 = 1;

            /**
             * Assigned once, in the static block below.
             */
            static final FansPointValues INSTANCE;

            static {
                INSTANCE = new FansPointValues();
            }

            private FansPointValues() {
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }

            public final int getValue0() {
                return VALUE_0;
            }

            public final int getValue1() {
                return VALUE_1;
            }
        }
    }

    interface CodeSet {

        /**
         * CodePair has no zero or negative code; its only values are 1 and 2.
         */
        @NotNull
        CodePair INSTANCE = CodePair.INSTANCE;

        final class CodePair {

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;


            static final CodePair INSTANCE;

            static {
                INSTANCE = new CodePair();
            }

            private CodePair() {
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValue2() {
                return VALUE_2;
            }
        }
    }

    interface CodeGroup {

        /**
         * CodeGroupValues also starts at 1, so it never returns 0 or -1.
         */
        @NotNull
        CodeGroupValues INSTANCE = CodeGroupValues.INSTANCE;

        final class CodeGroupValues {

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;

            private static final int VALUE_3 = 3;

            private static final int VALUE_4 = 4;


            static final CodeGroupValues INSTANCE;

            static {
                INSTANCE = new CodeGroupValues();
            }

            private CodeGroupValues() {
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue3() {
                return VALUE_3;
            }

            /**
             * The highest code in this holder, 4.
             */
            public final int getValue4() {
                return VALUE_4;
            }
        }
    }
}
