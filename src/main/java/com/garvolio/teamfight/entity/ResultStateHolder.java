/*
 * Four fixed result-state values (0, -1, 1, 2) exposed through getters on a singleton reached via
 * ResultStateHolder.INSTANCE; the values match StateHolder.States.
 */
package com.garvolio.teamfight.entity;

import org.jetbrains.annotations.NotNull;

public interface ResultStateHolder {
    final class ResultState {
        static final ResultState INSTANCE = new ResultState();
        private ResultState() {}

        private static final int NONE = 0;
        private static final int FAILED = -1;
        private static final int SUCCESS = 1;
        private static final int PENDING = 2;


        public final int getNone() {
            return NONE;
        }

        public final int getFailed() {
            return FAILED;
        }

        public final int getSuccess() {
            return SUCCESS;
        }

        public final int getPending() {
            return PENDING;
        }
    }

    /**
     * Implicitly public static final; callers reach the package-private singleton only through
     * this field.
     */
    @NotNull
    ResultState INSTANCE = ResultState.INSTANCE;
}
