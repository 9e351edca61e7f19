package com.garvolio.embeddingpoints.util;

import org.jetbrains.annotations.NotNull;

public interface ErrorCodes {

    /**
     * Each nested interface exposes one holder through INSTANCE. The holder's constructor is
     * private, so no second instance exists.
     */
    interface ErrorSource {

        @NotNull
        ErrorSourceValues INSTANCE = ErrorSourceValues.INSTANCE;

        /**
         * The room channel types ProfileEvents.getChannelType reports, -1 through 5 in the order it
         * checks them: no entity, the friend, lover, girlfriend, recreation and juggle-singing
         * channels, then any other channel.
         */
        static int unknownChannel() {
            return INSTANCE.getValueNeg1();
        }

        static int friendChannel() {
            return INSTANCE.getValue0();
        }

        static int loverChannel() {
            return INSTANCE.getValue1();
        }

        static int girlFriendChannel() {
            return INSTANCE.getValue2();
        }

        static int recreationChannel() {
            return INSTANCE.getValue3();
        }

        static int juggleSingingChannel() {
            return INSTANCE.getValue4();
        }

        static int otherChannel() {
            return INSTANCE.getValue5();
        }

        /**
         * Holds -1 through 5. Callers reach the private constants only as INSTANCE.getValueN(),
         * where Neg means minus, so getValueNeg1() returns -1.
         */
        final class ErrorSourceValues {

            /**
             * Reading through getters keeps these numbers out of callers' compiled code, so a
             * change here takes effect without rebuilding those callers.
             */
            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_0 = 0;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;

            private static final int VALUE_3 = 3;

            private static final int VALUE_4 = 4;

            private static final int VALUE_5 = 5;

            static final ErrorSourceValues INSTANCE;

            static {
                INSTANCE = new ErrorSourceValues();
            }

            private ErrorSourceValues() {
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }

            public final int getValue0() {
                return VALUE_0;
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue3() {
                return VALUE_3;
            }

            public final int getValue4() {
                return VALUE_4;
            }

            public final int getValue5() {
                return VALUE_5;
            }
        }
    }

    interface ErrorType {

        /**
         * INSTANCE is implicitly public static final and points at the holder's own INSTANCE,
         * which its static block creates.
         */
        @NotNull
        ErrorTypeValues INSTANCE = ErrorTypeValues.INSTANCE;

        /**
         * The room enter source whose entries RoomEvents.roomEntry does not report: -2, which lies
         * apart from the reported sources.
         */
        static int ignoredType() {
            return INSTANCE.getValueNeg2();
        }

        /**
         * The room enter source of the visitor list (who viewed me); the tree keeps no record of
         * its number, so it is one no other source reports.
         */
        int roomType = INSTANCE.getValue5();

        /**
         * The room enter source of the radio list, likewise a number no other source reports.
         */
        static int getAudienceType() {
            return INSTANCE.getValue6();
        }

        /**
         * The room enter source of the new-user task's room entry, a number no other source
         * reports.
         */
        int code = INSTANCE.getValue7();

        /**
         * The room list position the followed-rooms channel gives its page, and the room enter
         * sources of that page's two parts, the followed rooms and the rooms entered before; the
         * tree keeps no record of their numbers, so each is one no other source reports.
         */
        static int getPosition() {
            return INSTANCE.getValue13();
        }

        /**
         * A room entered from the recommended rooms of the room slider; the tree keeps no record of
         * its number, so it is one no other source reports.
         */
        static int roomRecommendSource() {
            return INSTANCE.getValue11();
        }

        int followEnterSource = INSTANCE.getValue17();

        int historyEnterSource = INSTANCE.getValue21();

        /**
         * Holds -2, -1 and 1 through 34, thirty-six values in all. There is no 0, so an int field
         * left at its default matches none of them.
         */
        final class ErrorTypeValues {

            /**
             * The two negative values sit apart from the 1 to 34 run, so a check that a code is
             * positive excludes both.
             */
            private static final int VALUE_NEG_2 = -2;

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;

            private static final int VALUE_3 = 3;

            private static final int VALUE_4 = 4;

            private static final int VALUE_5 = 5;

            private static final int VALUE_6 = 6;

            private static final int VALUE_7 = 7;

            private static final int VALUE_8 = 8;

            private static final int VALUE_9 = 9;

            private static final int VALUE_10 = 10;

            private static final int VALUE_11 = 11;

            private static final int VALUE_12 = 12;

            private static final int VALUE_13 = 13;

            private static final int VALUE_14 = 14;

            private static final int VALUE_15 = 15;

            private static final int VALUE_16 = 16;

            private static final int VALUE_17 = 17;

            private static final int VALUE_18 = 18;

            private static final int VALUE_19 = 19;

            private static final int VALUE_20 = 20;

            private static final int VALUE_21 = 21;

            private static final int VALUE_22 = 22;

            private static final int VALUE_23 = 23;

            private static final int VALUE_24 = 24;

            private static final int VALUE_25 = 25;

            private static final int VALUE_26 = 26;

            private static final int VALUE_27 = 27;

            private static final int VALUE_28 = 28;

            private static final int VALUE_29 = 29;

            private static final int VALUE_30 = 30;

            private static final int VALUE_31 = 31;

            private static final int VALUE_32 = 32;

            private static final int VALUE_33 = 33;

            private static final int VALUE_34 = 34;


            static final ErrorTypeValues INSTANCE;

            static {
                INSTANCE = new ErrorTypeValues();
            }

            private ErrorTypeValues() {
            }

            /**
             * This empty static method carries Kotlin's Deprecated annotation. Calling it does
             * nothing, and Kotlin callers get a deprecation warning.
             */
            @kotlin.Deprecated(message = "\u5df2\u904e\u6642")
            public static void legacyPlaceholder() {
            }

            /**
             * The enter sources VoiceLiveRouter.getErrorStringRes gives a room list entry by its
             * channel when the list has no position for it. They take, in the order the router checks
             * them, the first ten values in the order this holder declares its getters (8, 31, 16,
             * ...); the tree keeps no other record of which source is which.
             */
            public final int getNoNetworkError() {
                return getValue8();
            }

            public final int getTimeoutError() {
                return getValue31();
            }

            public final int getUnknownError() {
                return getValue16();
            }

            public final int getServerBusyError() {
                return getValue20();
            }

            public final int getRoomFullError() {
                return getValue12();
            }

            public final int getRoomClosedError() {
                return getValue28();
            }

            public final int getBannedError() {
                return getValue9();
            }

            public final int getKickedError() {
                return getValue22();
            }

            public final int getMaintenanceError() {
                return getValue24();
            }

            public final int getDefaultError() {
                return getValue3();
            }

            /**
             * Getters are declared out of numeric order, but the name still fixes the value:
             * getValue8() returns 8 and getValueNeg2() returns -2.
             */
            public final int getValue8() {
                return VALUE_8;
            }

            public final int getValue31() {
                return VALUE_31;
            }

            public final int getValue16() {
                return VALUE_16;
            }

            public final int getValue20() {
                return VALUE_20;
            }

            public final int getValue12() {
                return VALUE_12;
            }

            public final int getValue28() {
                return VALUE_28;
            }

            public final int getValue9() {
                return VALUE_9;
            }

            public final int getValue22() {
                return VALUE_22;
            }

            public final int getValue24() {
                return VALUE_24;
            }

            public final int getValue3() {
                return VALUE_3;
            }

            public final int getValue34() {
                return VALUE_34;
            }

            public final int getValue14() {
                return VALUE_14;
            }

            public final int getValue17() {
                return VALUE_17;
            }

            public final int getValue13() {
                return VALUE_13;
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue4() {
                return VALUE_4;
            }

            public final int getValue27() {
                return VALUE_27;
            }

            public final int getValue21() {
                return VALUE_21;
            }

            public final int getValue29() {
                return VALUE_29;
            }

            public final int getValue7() {
                return VALUE_7;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValueNeg2() {
                return VALUE_NEG_2;
            }

            public final int getValue32() {
                return VALUE_32;
            }

            public final int getValue6() {
                return VALUE_6;
            }

            public final int getValue5() {
                return VALUE_5;
            }

            public final int getValue26() {
                return VALUE_26;
            }

            public final int getValue15() {
                return VALUE_15;
            }

            public final int getValue23() {
                return VALUE_23;
            }

            public final int getValue19() {
                return VALUE_19;
            }

            public final int getValue25() {
                return VALUE_25;
            }

            public final int getValue30() {
                return VALUE_30;
            }

            public final int getValue11() {
                return VALUE_11;
            }

            public final int getValue18() {
                return VALUE_18;
            }

            public final int getValue33() {
                return VALUE_33;
            }

            public final int getValue10() {
                return VALUE_10;
            }
        }
    }

    interface ErrorKind {

        @NotNull
        ErrorKindValues INSTANCE = ErrorKindValues.INSTANCE;

        /**
         * The if_first value of a room gift event: 1 when the sender sent this gift for the first
         * time, 0 otherwise.
         */
        static int getFirstSendGift() {
            return INSTANCE.getValue1();
        }

        static int getNormal() {
            return INSTANCE.getValue0();
        }

        /**
         * Holds only -1, 0 and 1.
         */
        final class ErrorKindValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_0 = 0;

            private static final int VALUE_1 = 1;


            static final ErrorKindValues INSTANCE;

            static {
                INSTANCE = new ErrorKindValues();
            }

            private ErrorKindValues() {
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }

            public final int getValue0() {
                return VALUE_0;
            }

            public final int getValue1() {
                return VALUE_1;
            }
        }
    }

    interface ErrorLevel {

        @NotNull
        ErrorLevelValues INSTANCE = ErrorLevelValues.INSTANCE;

        /**
         * The gift_source of a gift sent from the gift panel when the opener names no other page
         * (a new recipient entity, the user card); the tree keeps no record of its number.
         */
        static int giftSourceCode() {
            return INSTANCE.getValue0();
        }

        /**
         * The gift_source of a gift sent again from a gift message on the room's public screen, and
         * of one sent from a quick-send gift offer; the tree keeps no record of their numbers, so
         * each is one no other source reports.
         */
        static int getPublicScreen() {
            return INSTANCE.getValue1();
        }

        static int getError() {
            return INSTANCE.getValue2();
        }

        /**
         * Holds -1 through 5. Unlike ErrorType, it includes 0.
         */
        final class ErrorLevelValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_0 = 0;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;

            private static final int VALUE_3 = 3;

            private static final int VALUE_4 = 4;

            private static final int VALUE_5 = 5;


            static final ErrorLevelValues INSTANCE;

            static {
                INSTANCE = new ErrorLevelValues();
            }

            private ErrorLevelValues() {
            }

            /**
             * Getter order differs from constant order: getValue0() comes first and returns 0, and
             * getValueNeg1() returns -1.
             */
            public final int getValue0() {
                return VALUE_0;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue3() {
                return VALUE_3;
            }

            public final int getValue4() {
                return VALUE_4;
            }

            public final int getValue5() {
                return VALUE_5;
            }
        }
    }
}
