/*
 * Holds six fixed team-fight status codes behind a private-constructor singleton reached through
 * the interface field INSTANCE; for example, FightCodeHolder.INSTANCE.getRunning() returns 200.
 */
package com.garvolio.teamfight.entity;

import org.jetbrains.annotations.NotNull;

public interface FightCodeHolder {
    final class FightCodes {
        static final FightCodes INSTANCE = new FightCodes();
        private FightCodes() {}

        /**
         * Numeric values do not follow declaration order (WAITING 199 > PENDING 100), so match
         * codes by equality, not by range.
         */
        private static final int WAITING = 199;
        private static final int PENDING = 100;
        private static final int RUNNING = 200;
        private static final int ENDED = 666;
        private static final int CANCELLED = 999;
        private static final int ERROR = 9999;

        public final int getWaiting() {
            return WAITING;
        }

        public final int getPending() {
            return PENDING;
        }

        public final int getRunning() {
            return RUNNING;
        }

        public final int getEnded() {
            return ENDED;
        }

        public final int getCancelled() {
            return CANCELLED;
        }

        public final int getError() {
            return ERROR;
        }
    }
    /**
     * Interface fields are implicitly public static final, so this alias is the public way to
     * reach the package-private singleton.
     */
    @NotNull
    FightCodes INSTANCE = FightCodes.INSTANCE;
}
