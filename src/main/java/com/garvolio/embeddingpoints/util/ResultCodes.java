package com.garvolio.embeddingpoints.util;

import org.jetbrains.annotations.NotNull;

public interface ResultCodes {

    /**
     * The message types a private chat reports in the main_msg event; each valueN is N. A gift
     * message is value4.
     */
    interface Status {

        int value0 = 0;

        int value1 = 1;

        int value2 = 2;

        int value3 = 3;

        int value4 = 4;

        int value7 = 7;

        int value8 = 8;

        static int giftType() {
            return value4;
        }
    }

    interface Result {

        @NotNull
        ResultValues INSTANCE = ResultValues.INSTANCE;

        /**
         * Holds -1, 1 and 2, and 0 is absent.
         */
        final class ResultValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;


            static final ResultValues INSTANCE;

            static {
                INSTANCE = new ResultValues();
            }

            private ResultValues() {
            }

            /**
             * Getters run 2, 1, -1 here, and their order has no effect on the values returned.
             */
            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }
        }
    }

    interface Response {

        @NotNull
        ResponseValues INSTANCE = ResponseValues.INSTANCE;

        /**
         * Same numbers as ResultValues but a separate class, so changing one leaves the other as
         * it is.
         */
        final class ResponseValues {

            private static final int VALUE_NEG_1 = -1;

            private static final int VALUE_1 = 1;

            private static final int VALUE_2 = 2;


            static final ResponseValues INSTANCE;

            static {
                INSTANCE = new ResponseValues();
            }

            private ResponseValues() {
            }

            public final int getValue2() {
                return VALUE_2;
            }

            public final int getValue1() {
                return VALUE_1;
            }

            public final int getValueNeg1() {
                return VALUE_NEG_1;
            }
        }
    }

    /**
     * Where a private chat was opened from, sent with the chat's messages as chatSource. The
     * "Active" sources are strangers the user chose from a discovery list (online users,
     * recommendations); only these get the say-hi script.
     */
    interface MuaPrivateChatSource {

        int Default_0 = 0;

        int UserInfo_1 = 1;

        int FriendList_2 = 2;

        int Visitor_3 = 3;

        int UserCard_4 = 4;

        int Message_5 = 5;

        int Active_6 = 6;

        int Call_7 = 7;

        int Active_8 = 8;

        int Radio_9 = 9;
    }

    /**
     * Chat sources of the profile area: the profile page (Codes), friend lists, recommendations,
     * the online-user list and the room user card.
     */
    interface ChatSource {

        static int getFriendListChatCode() {
            return MuaPrivateChatSource.FriendList_2;
        }

        static int getRecommendChatCode() {
            return MuaPrivateChatSource.Active_8;
        }

        static int onlineUser() {
            return MuaPrivateChatSource.Active_6;
        }

        static int chatSourceCode() {
            return MuaPrivateChatSource.UserCard_4;
        }

        interface Codes {

            static int getUserInfoCode() {
                return MuaPrivateChatSource.UserInfo_1;
            }
        }
    }

    /**
     * Chat sources of the lists that answer something that reached the user (visitors, notices,
     * moments), of calls, radio, the say-hi list and the online list to play with.
     */
    interface Result2 {

        int chatType = MuaPrivateChatSource.Message_5;

        static int getChatType() {
            return chatType;
        }

        static int getSource() {
            return MuaPrivateChatSource.Visitor_3;
        }

        static int getEntrySource() {
            return MuaPrivateChatSource.Active_6;
        }

        static int getNavigationCode() {
            return MuaPrivateChatSource.Active_8;
        }

        static int getCode() {
            return MuaPrivateChatSource.Call_7;
        }

        static int getResultCode() {
            return MuaPrivateChatSource.Radio_9;
        }

        static int defaultCode() {
            return MuaPrivateChatSource.Default_0;
        }
    }

    interface Cancel {

        static int onlineUserSource() {
            return MuaPrivateChatSource.Active_6;
        }
    }

    interface Chat {

        static int getChatType() {
            return MuaPrivateChatSource.Message_5;
        }
    }

    interface ResultType {

        static int defaultResultCode() {
            return MuaPrivateChatSource.Default_0;
        }
    }
}
