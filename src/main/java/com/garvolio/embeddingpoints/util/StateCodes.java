/*
 * Holds three fixed state codes, -1, 1 and 2, in StateValues, a single-instance holder reached
 * through State.INSTANCE; it has no code 0.
 */
package com.garvolio.embeddingpoints.util;

import org.jetbrains.annotations.NotNull;

public final class StateCodes {

    public interface State {

        @NotNull
        StateValues INSTANCE = StateValues.INSTANCE;

        final class StateValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;


            /**
             * Set once, by the static block below.
             */
            static final StateValues INSTANCE;

            static {
                INSTANCE = new StateValues();
            }

            private StateValues() {
            }

            /**
             * Each getter returns the constant its name carries, here 1.
             */
            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }
        }
    }
}
