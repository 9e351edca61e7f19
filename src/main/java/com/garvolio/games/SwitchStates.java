/*
 * Follows the GameStates pattern with two values: the shared SwitchState reached through instance
 * returns 0 and 1 from its getters.
 */
package com.garvolio.games;

import org.jetbrains.annotations.NotNull;

public interface SwitchStates {
    @NotNull
    SwitchState instance = SwitchState.INSTANCE;

    final class SwitchState {
        private static final int stateZero = 0;

        public final int getStateZero() {
            return stateZero;
        }

        public final int getStateOne() {
            return stateOne;
        }

        private static final int stateOne = 1;

        private SwitchState() {
        }

        static {
            SwitchState switchState = new SwitchState();
            // Assigning INSTANCE before its declaration below compiles because a forward reference
            // on the left side of an assignment is allowed.
            INSTANCE = switchState;
        }

        static final SwitchState INSTANCE;

    }
}
