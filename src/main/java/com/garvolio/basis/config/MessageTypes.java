/*
 * Holds message constants: int type codes, small int kinds, two string kind values, and the keys
 * under which a message's type, reference and content are stored. A nested interface exposes a
 * primary kind through a holder class.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * 消息类型常量
 */
public final class MessageTypes {

    /**
     * A String, so it equals "2" but never the int messageKindTwo; converting between them must be
     * explicit.
     */
    @NotNull
    public static final String secondKindValue = "2";
    /**
     * Codes in use are 1103–1108, 1120, 1122, 1401–1403 and 1501–1503; a new code must not reuse any of them.
     */
    public static final int commentReplyMessageType = 1122;
    /**
     * A bond offered to the peer (TorroTiaInviteImVo), accepted by the invited user.
     */
    public static final int relationInviteMessageType = 1501;
    /**
     * A bond's gift sent to the peer (TorroTiaDonateImVo), confirmed by the receiver.
     */
    public static final int relationDonateMessageType = 1502;
    /**
     * A bond ended by the peer (TorroTiaDissolveImVo).
     */
    public static final int relationReleaseMessageType = 1503;
    public static final int messageKindEight = 8;
    public static final int messageKindOne = 1;
    public static final int messageKindFive = 5;
    public static final int messageKindFour = 4;
    @NotNull
    public static final String messageTypeKey = "messageType";
    /**
     * noneMessageType (-1), zeroMessageType (0) and unknownMessageType (9999) all lie outside the
     * code ranges listed above commentReplyMessageType, so none collides with a real type.
     */
    public static final int noneMessageType = -1;
    @NotNull
    public static final MessageTypes instance = new MessageTypes();
    @NotNull
    public static final String messageReferenceKey = "messageReference";
    public static final int messageKindTwo = 2;
    public static final int zeroMessageType = 0;
    public static final int systemMessageType = 1103;
    public static final int messageBatchSize = 100;
    public static final int commentMessageType = 1120;
    public static final int textGiftMessageType = 1401;
    public static final int pkMessageType = 1106;
    /**
     * typeKey (type), messageTypeKey (messageType) and customizeMessageTypeKey
     * (customizeMessageType) are three different keys; reading under the wrong one finds a
     * different entry.
     */
    @NotNull
    public static final String typeKey = "type";
    public static final int giftMessageType = 1402;
    public static final int guildMessageType = 1107;
    @NotNull
    public static final String customizeMessageTypeKey = "customizeMessageType";
    public static final int unknownMessageType = 9999;
    public static final int roomMessageType = 1104;
    public static final int micMessageType = 1105;
    @NotNull
    public static final String firstKindValue = "1";
    public static final int userCoinMessageType = 1108;
    public static final int giftComboMessageType = 1403;
    @NotNull
    public static final String messageContentKey = "messageContent";

    private MessageTypes() {
    }

    /**
     * 消息类型常量
     */
    public interface MessageKinds {

        /**
         * Initialized from a constant expression, so primaryKind is itself a compile-time constant
         * equal to 1, and reading it does not initialize MessageKindsHolder.
         */
        public static final int primaryKind = MessageKindsHolder.primaryKindValue;
        /**
         * Reading this field, unlike primaryKind, initializes MessageKindsHolder and yields its
         * holder instance.
         */
        @NotNull
        public static final MessageKindsHolder kindsHolder = MessageKindsHolder.holder;

        /**
         * 消息类型常量
         */
        public static final class MessageKindsHolder {

            static final MessageKindsHolder holder = new MessageKindsHolder();
            public static final int primaryKindValue = 1;


            private MessageKindsHolder() {
            }
        }
    }
}
