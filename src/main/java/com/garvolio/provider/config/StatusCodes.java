/*
 * Two private int codes, 1 and 2, read through getters on the one StatusCodesValues object behind
 * VALUES, plus three static methods that name them as resource types. defaultResourceType and
 * imageType both return getTwo, so changing it moves both together, while videoType stays at 1.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public interface StatusCodes {
    @NotNull
    public static final StatusCodesValues VALUES = StatusCodesValues.INSTANCE;

    /**
     * The resource type a new moment starts with: pictures (a video is 1).
     */
    static int defaultResourceType() {
        return VALUES.getTwo();
    }

    static int videoType() {
        return VALUES.getOne();
    }

    static int imageType() {
        return VALUES.getTwo();
    }

    static final class StatusCodesValues {
        private StatusCodesValues() {}

        static final StatusCodesValues INSTANCE = new StatusCodesValues();

        private static final int ONE = 1;
        private static final int TWO = 2;

        public final int getOne() {
            return ONE;
        }

        public final int getTwo() {
            return TWO;
        }
    }
}
