/*
 * Groups fixed integer codes under five nested interfaces. Each interface declares its codes as
 * constants, then repeats the same names and values in a nested final holder class whose private
 * constructor leaves one instance, exposed through the interface's own INSTANCE field. Callers can
 * read a code from either the interface or its holder. The two copies are separate declarations,
 * so a changed value must be changed in both places to stay equal. The outer class holds no state
 * and is reached only through its own INSTANCE.
 */
package com.garvolio.room.utils;

import org.jetbrains.annotations.NotNull;

/**
 * 常量中心
 */
public final class ConstantsHub {
    /**
     * The private constructor below makes this the only instance.
     */
    @NotNull
    public static final ConstantsHub INSTANCE = new ConstantsHub();

    private ConstantsHub() {
    }

    /**
     * 麦位状态码
     */
    public interface MicStateCodes {
        /**
         * Interface fields are implicitly public static final compile-time constants; each value
         * from 1 to 7 appears exactly once, declared out of order.
         */
        int STATE_1 = 1;
        int STATE_7 = 7;
        int STATE_4 = 4;
        int STATE_3 = 3;
        int STATE_5 = 5;
        int STATE_2 = 2;
        int STATE_6 = 6;

        /**
         * Member classes of an interface are implicitly public and static; this one repeats every
         * code above with the same value.
         */
        final class MicStateCodesHolder{
            static final MicStateCodesHolder INSTANCE = new MicStateCodesHolder();

            private MicStateCodesHolder(){}

            public static final int STATE_1 = 1;
            public static final int STATE_7 = 7;
            public static final int STATE_4 = 4;
            public static final int STATE_3 = 3;
            public static final int STATE_5 = 5;
            public static final int STATE_2 = 2;
            public static final int STATE_6 = 6;
        }
        @NotNull
        MicStateCodesHolder INSTANCE = MicStateCodesHolder.INSTANCE;
    }

    /**
     * 房间权限等级
     */
    public interface LevelCodes {
        int LEVEL_1 = 1;

        int LEVEL_4 = 4;

        int LEVEL_3 = 3;

        int LEVEL_2 = 2;

        final class LevelCodesHolder{
            static final LevelCodesHolder INSTANCE = new LevelCodesHolder();

            private LevelCodesHolder(){}

            public static final int LEVEL_1 = 1;

            public static final int LEVEL_4 = 4;

            public static final int LEVEL_3 = 3;

            public static final int LEVEL_2 = 2;
        }
        @NotNull
        LevelCodesHolder INSTANCE = LevelCodesHolder.INSTANCE;
    }

    /**
     * 麦位模式
     */
    public interface ModeCodes {
        int MODE_2 = 2;
        int MODE_1 = 1;

        final class ModeCodesHolder{
            static final ModeCodesHolder INSTANCE = new ModeCodesHolder();

            private ModeCodesHolder(){}

            public static final int MODE_2 = 2;
            public static final int MODE_1 = 1;
        }
        @NotNull
        ModeCodesHolder INSTANCE = ModeCodesHolder.INSTANCE;
    }

    /**
     * 麦位状态专用码
     */
    public interface FlagCodes {
        int FLAG_1 = 1;
        int FLAG_0 = 0;

        final class FlagCodesHolder{
            static final FlagCodesHolder INSTANCE = new FlagCodesHolder();

            private FlagCodesHolder(){}

            public static final int FLAG_1 = 1;
            public static final int FLAG_0 = 0;
        }
        @NotNull
        FlagCodesHolder INSTANCE = FlagCodesHolder.INSTANCE;
    }

    /**
     * 状态码
     */
    public interface StatusCodes {
        /**
         * Values are unique but not contiguous (-1, 0 to 3, 11, 12, 21, 22), so each switch case
         * matches exactly one name.
         */
        int INVALID = -1;
        int TIMEOUT = 12;
        int CLOSED = 22;
        int PENDING = 2;
        int ACTIVE = 1;
        int FINISHED = 3;
        int IDLE = 0;
        int ABORTED = 21;
        int FAILED = 11;

        final class StatusCodesHolder {
            public static final int INVALID = -1;
            public static final int TIMEOUT = 12;
            public static final int CLOSED = 22;
            public static final int PENDING = 2;
            public static final int ACTIVE = 1;
            public static final int FINISHED = 3;
            public static final int IDLE = 0;
            public static final int ABORTED = 21;
            public static final int FAILED = 11;

            /**
             * This INSTANCE comes after the constants, unlike the other holders; the order has no
             * effect because the constants are compile-time values.
             */
            static final StatusCodesHolder INSTANCE = new StatusCodesHolder();
            private StatusCodesHolder() {
            }
        }
        @NotNull
        StatusCodesHolder INSTANCE = StatusCodesHolder.INSTANCE;
    }
}
