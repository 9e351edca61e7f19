/*
 * Holds two sets of fixed int codes, each reached through its interface's INSTANCE: ActionValues
 * covers -1 and 0 through 8, and SourceValues covers -1 and 0 through 6. Each value sits in a
 * private constant and is read only through a getter named after it, so getValueNeg1 returns -1
 * and getValue7 returns 7. The getters are not declared in numeric order. Each holder has a
 * private constructor and builds its one instance in a static block.
 */
package com.garvolio.embeddingpoints.util;

import org.jetbrains.annotations.NotNull;

public final class ActionCodes {

    public interface Action {

        /**
         * Interface fields are implicitly public static final; reading this one first runs the
         * static block of ActionValues, so it is never null.
         */
        @NotNull
        ActionValues INSTANCE = ActionValues.INSTANCE;

        final class ActionValues {

            /**
             * Private, so callers outside the holder can get these numbers only through the
             * getters below.
             */
            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_0 = 0;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;

            private static final int VALUE_3 = 3;

            private static final int VALUE_4 = 4;

            private static final int VALUE_5 = 5;

            private static final int VALUE_6 = 6;

            private static final int VALUE_7 = 7;

            private static final int VALUE_8 = 8;


            /**
             * Package-private, and written once by the static block below.
             */
            static final ActionValues INSTANCE;

            static {
                INSTANCE = new ActionValues();
            }

            /**
             * Private, so INSTANCE is the only ActionValues object.
             */
            private ActionValues() {
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValue5() {
                return VALUE_5;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }

            public final int getValue7() {
                return VALUE_7;
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue6() {
                return VALUE_6;
            }

            public final int getValue0() {
                return VALUE_0;
            }

            public final int getValue8() {
                return VALUE_8;
            }

            public final int getValue4() {
                return VALUE_4;
            }

            public final int getValue3() {
                return VALUE_3;
            }
        }
    }

    public interface Source {

        /**
         * Same pattern as Action: reading this field runs the static block of SourceValues first.
         */
        @NotNull
        SourceValues INSTANCE = SourceValues.INSTANCE;

        final class SourceValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_0 = 0;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;

            private static final int VALUE_3 = 3;

            private static final int VALUE_4 = 4;

            private static final int VALUE_5 = 5;

            private static final int VALUE_6 = 6;


            static final SourceValues INSTANCE;

            static {
                INSTANCE = new SourceValues();
            }

            private SourceValues() {
            }

            public final int getValue3() {
                return VALUE_3;
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue5() {
                return VALUE_5;
            }

            public final int getValue4() {
                return VALUE_4;
            }

            public final int getValue0() {
                return VALUE_0;
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValue6() {
                return VALUE_6;
            }

            /**
             * Last getter, returning -1, the only negative code in SourceValues.
             */
            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }
        }
    }
}
