/*
 * Same four values as ResultStateHolder (NONE 0, FAILED -1, SUCCESS 1, PENDING 2), exposed through
 * getters on a singleton.
 */
package com.garvolio.teamfight.entity;

import org.jetbrains.annotations.NotNull;

public interface StateHolder {
    final class States {
        static final States INSTANCE = new States();
        private States() {}

        private static final int NONE = 0;
        private static final int FAILED = -1;
        private static final int SUCCESS = 1;
        private static final int PENDING = 2;

        public final int getNone() {
            return NONE;
        }

        public final int getSuccess() {
            return SUCCESS;
        }

        public final int getFailed() {
            return FAILED;
        }

        public final int getPending() {
            return PENDING;
        }
    }

    /**
     * Implicitly public static final; this is the only public path to the singleton, whose
     * constructor is private.
     */
    @NotNull
    States INSTANCE = States.INSTANCE;
}
