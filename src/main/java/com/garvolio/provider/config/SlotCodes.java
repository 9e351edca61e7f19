/*
 * Nine private int codes, 0 through 8, each read through its own getter on the single
 * SlotCodesValues object held in VALUES. Three static interface methods pick named codes from that
 * set: getCommentSlotCode gives 2, getSlotCode gives 3 and getLookedMeSlot gives 5. Static
 * interface methods are not inherited by implementing classes, so they must be called through the
 * interface name, as in SlotCodes.getSlotCode().
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface SlotCodes {

    @NotNull
    public static final SlotCodesValues VALUES = SlotCodesValues.INSTANCE;

    /**
     * The message kinds marked read when their list is shown: the interaction messages, who
     * viewed me, and the system notices.
     */
    static int getCommentSlotCode() {
        return VALUES.getTwo();
    }

    /**
     * Returns 5 via getFive, the same number the FIVE field holds.
     */
    static int getLookedMeSlot() {
        return VALUES.getFive();
    }

    /**
     * Gives 3, a value shared with neither of the other two static methods.
     */
    static int getSlotCode() {
        return VALUES.getThree();
    }

    static final class SlotCodesValues {
        private SlotCodesValues() {}

         @NotNull
         static final SlotCodesValues INSTANCE = new SlotCodesValues();

        /**
         * Private, so these values leave the class only through the getters below.
         */
        private static final int ZERO = 0;
        private static final int ONE = 1;
        private static final int TWO = 2;
        private static final int THREE = 3;
        private static final int FOUR = 4;
        private static final int FIVE = 5;
        private static final int SIX = 6;
        private static final int SEVEN = 7;
        private static final int EIGHT = 8;

        public final int getZero() {
            return ZERO;
        }

        public final int getOne() {
            return ONE;
        }

        public final int getTwo() {
            return TWO;
        }

        public final int getThree() {
            return THREE;
        }

        public final int getFour() {
            return FOUR;
        }

        public final int getFive() {
            return FIVE;
        }

        public final int getSix() {
            return SIX;
        }

        public final int getSeven() {
            return SEVEN;
        }

        public final int getEight() {
            return EIGHT;
        }
    }


}
