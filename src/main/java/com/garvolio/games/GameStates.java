/*
 * Exposes one shared GameState object through the interface constant instance, and each of its
 * four getters returns one fixed int from 0 to 3.
 */
package com.garvolio.games;

import org.jetbrains.annotations.NotNull;

public interface GameStates {
    /**
     * Refers to the same object as GameState.INSTANCE.
     */
    @NotNull
    public static final GameState instance = GameState.INSTANCE;

    final class GameState {
        private static final int stateZero = 0;
        private static final int stateOne = 1;
        private static final int stateTwo = 2;
        private static final int stateThree = 3;
        static final GameState INSTANCE;

        private GameState() {
        }

        static {
            // The static initializer builds the only instance, and the private constructor keeps
            // code outside GameState from making another.
            GameState gameState = new GameState();
            INSTANCE = gameState;
        }

        public final int getStateZero() {
            return stateZero;
        }

        public final int getStateOne() {
            return stateOne;
        }

        public final int getStateTwo() {
            return stateTwo;
        }

        public final int getStateThree() {
            return stateThree;
        }
    }
}
