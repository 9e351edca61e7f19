/*
 * Defines the transition codes -1, 1, 2 and 3 as public constants of TransitionState, copied into
 * Transition so that either name gives the same number.
 */
package com.garvolio.embeddingpoints.util;

import org.jetbrains.annotations.NotNull;

public interface TransitionCodes {

    public interface Transition {
        /**
         * A copy of a compile-time constant is itself a constant, so these fields can serve as
         * switch labels.
         */
        final int VALUE_NEG_1 = TransitionState.VALUE_NEG_1;
        final int VALUE_1 = TransitionState.VALUE_1;
        final int VALUE_2 = TransitionState.VALUE_2;
        final int VALUE_3 = TransitionState.VALUE_3;

        @NotNull
        TransitionState INSTANCE = TransitionState.INSTANCE;

        final class TransitionState {

            public static final int VALUE_NEG_1 = -1;

            public static final int VALUE_1 = 1;

            public static final int VALUE_2 = 2;

            public static final int VALUE_3 = 3;


            static final TransitionState INSTANCE;

            static {
                INSTANCE = new TransitionState();
            }

            /**
             * TransitionState has no getters or instance fields, so INSTANCE carries no data of
             * its own.
             */
            private TransitionState() {
            }
        }
    }
}
