/*
 * Holds the string keys for parameters passed between screens, as compile-time constants that
 * callers get inlined. All values are distinct, so no two keys can address the same entry in one
 * set of extras. Values are compared as exact strings, case included, and they do not share one
 * naming style. Most are camelCase copies of the field name without its Key suffix, but some are
 * snake_case, one is upper case and one is not ASCII. Always use the constant rather than retyping
 * its value.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * Activity/Fragment/Intent 传递参数 Key 常量
 */
public final class ExtraKeys {

    @NotNull
    public static final String dialogTitleKey = "dialogTitle";
    @NotNull
    public static final String maxSelectFreeMsgCountKey = "maxSelectFreeMsgCount";
    @NotNull
    public static final String freeMsgCountKey = "freeMsgCount";
    @NotNull
    public static final String commentReplyUserNameKey = "commentReplyUserName";
    @NotNull
    public static final String dateKey = "date";
    @NotNull
    public static final String instructionContentKey = "instructionContent";
    @NotNull
    public static final String momentsCanDeleteKey = "momentsCanDelete";
    @NotNull
    public static final String commentReplyTypeKey = "commentReplyType";
    @NotNull
    public static final String momentsListHolderBottomKey = "momentsListHolderBottom";
    @NotNull
    public static final String momentsPrivateStateKey = "momentsPrivateState";
    @NotNull
    public static final String momentsReportViewKey = "momentsReportView";
    @NotNull
    public static final String mediaPictureListKey = "mediaPictureList";
    /**
     * toUserIdKey and userIdKey hold different values, toUserId and userId, so both ids can travel
     * in the same extras at once.
     */
    @NotNull
    public static final String toUserIdKey = "toUserId";
    @NotNull
    public static final String sendUserListKey = "sendUserList";
    @NotNull
    public static final String topicIdKey = "topicId";
    @NotNull
    public static final String compactPublicScreenKey = "compactPublicScreen";
    @NotNull
    public static final String giftUpGradeNoticeEntityKey = "giftUpGradeNoticeEntity";
    @NotNull
    public static final String imMsgDeleteKey = "imMsgDelete";
    @NotNull
    public static final String giftEntityKey = "giftEntity";
    /**
     * One of the snake_case values, along with commonIdKey, commonObjectKey, commonRegionKey,
     * isInRoomKey and isOwnerManagerKey; writing giftSource would address a different key.
     */
    @NotNull
    public static final String giftSourceKey = "gift_source";
    @NotNull
    public static final String roomChannelIdKey = "roomChannelId";
    /**
     * Unlike most keys here, this value keeps the Key suffix: it is friendKey, not friend, and
     * labelKey does the same.
     */
    @NotNull
    public static final String friendKey = "friendKey";
    @NotNull
    public static final String stealHatEntityKey = "stealHatEntity";
    @NotNull
    public static final String imMsgCopyKey = "imMsgCopy";
    @NotNull
    public static final String personalityLabelTypeIdKey = "personalityLabelTypeId";
    @NotNull
    public static final String commonIdKey = "common_id";
    /**
     * The value is a Chinese phrase rather than an ASCII identifier and must be copied character
     * for character, since a simplified-character spelling would be a different key.
     */
    @NotNull
    public static final String micSeatPositionKey = "麥位位置";
    @NotNull
    public static final String momentsOptionTypeKey = "momentsOptionType";
    @NotNull
    public static final String momentsIdKey = "momentsId";
    /**
     * inRoomPageKey (inRoomPage) and isInRoomKey (is_in_room) are different keys in different
     * styles, and neither is isInRoom.
     */
    @NotNull
    public static final String inRoomPageKey = "inRoomPage";
    @NotNull
    public static final String specialEffectsMaskKey = "specialEffectsMask";
    @NotNull
    public static final String stealHatRoomStatusVoKey = "stealHatRoomStatusVo";
    @NotNull
    public static final String personalityLabelListKey = "personalityLabelList";
    @NotNull
    public static final String mediaPicturePathKey = "mediaPicturePath";
    @NotNull
    public static final String commentIdKey = "commentId";
    @NotNull
    public static final String otherAvatarKey = "otherAvatar";
    @NotNull
    public static final String sendGiftCountKey = "sendGiftCount";
    @NotNull
    public static final String imMsgRecallKey = "imMsgRecall";
    @NotNull
    public static final String interactionMsgTypeKey = "interactionMsgType";
    @NotNull
    public static final String checkGiftIdKey = "checkGiftId";
    @NotNull
    public static final String userHomeEntityKey = "userHomeEntity";
    @NotNull
    public static final String uploadMyPicTypeKey = "uploadMyPicType";
    @NotNull
    public static final String groupPhotoEntityKey = "groupPhotoEntity";
    @NotNull
    public static final String momentsCoverFilePathKey = "momentsCoverFilePath";
    /**
     * headLine here has a capital L, while UserBroadcastActions.headlineKey is headline; String
     * equality is case-sensitive, so they are different keys.
     */
    @NotNull
    public static final String headLineInputCoinKey = "headLineInputCoin";
    @NotNull
    public static final String checkGiftTypeNameKey = "checkGiftTypeName";
    /**
     * The value keeps the capital L of downLoad, so downloadSourceUrl would be a different key.
     */
    @NotNull
    public static final String downLoadSourceUrlKey = "downLoadSourceUrl";
    @NotNull
    public static final String userDetailInfoKey = "userDetailInfo";
    @NotNull
    public static final String dialogInstructionKey = "dialogInstruction";
    @NotNull
    public static final String enterLiveTypeKey = "enterLiveType";
    @NotNull
    public static final String userIdKey = "userId";
    @NotNull
    public static final String userCoinTotalKey = "userCoinTotal";
    @NotNull
    public static final String webviewEntityKey = "webviewEntity";
    @NotNull
    public static final String crossRoomLinkTypeKey = "crossRoomLinkType";
    @NotNull
    public static final String giftRecordTypeKey = "giftRecordType";
    @NotNull
    public static final String enterRoomEntityKey = "enterRoomEntity";
    @NotNull
    public static final String activityInfoKey = "activityInfo";
    @NotNull
    public static final String checkGiftTypeIdKey = "checkGiftTypeId";
    @NotNull
    public static final String onlyShowFirstPageKey = "onlyShowFirstPage";
    @NotNull
    public static final String inMainPageKey = "inMainPage";
    @NotNull
    public static final String labelKey = "labelKey";
    @NotNull
    public static final String supportPullDownRefreshKey = "supportPullDownRefresh";
    @NotNull
    public static final String commonObjectKey = "common_object";
    @NotNull
    public static final String defaultRadioIndexKey = "defaultRadioIndex";
    @NotNull
    public static final String isToSelectUserKey = "isToSelectUser";
    @NotNull
    public static final String mediaOptionTypeKey = "mediaOptionType";
    @NotNull
    public static final String imChatSourceKey = "imChatSource";
    @NotNull
    public static final String notifyIdKey = "notifyId";
    @NotNull
    public static final String isInRoomKey = "is_in_room";
    @NotNull
    public static final String isFromIMChatEnterKey = "isFromIMChatEnter";
    @NotNull
    public static final String firstTopUpInfoKey = "firstTopUpInfo";
    @NotNull
    public static final String listenerClickSpaceKey = "listenerClickSpace";
    @NotNull
    public static final String roomListPositionKey = "roomListPosition";
    /**
     * chatRoomIdKey, roomIdKey and roomChannelIdKey are three distinct keys; a value put under one
     * of them is not found under the others.
     */
    @NotNull
    public static final String chatRoomIdKey = "chatRoomId";
    @NotNull
    public static final String isOwnerManagerKey = "is_owner_manager";
    @NotNull
    public static final String dateFormatKey = "dateFormat";
    @NotNull
    public static final String commonRegionKey = "common_region";
    @NotNull
    public static final String roomIdKey = "roomId";
    /**
     * The one upper-case value in this class; it matches none of the values in
     * UserBroadcastActions.
     */
    @NotNull
    public static final String broadcastIdKey = "BROADCAST_ID";
    @NotNull
    public static final String banTypeKey = "banType";
    @NotNull
    public static final String roomListLayoutTypeKey = "roomListLayoutType";
    /**
     * The single instance the private constructor allows; it carries no state, since every key is
     * static.
     */
    @NotNull
    public static final ExtraKeys instance = new ExtraKeys();

    private ExtraKeys() {
    }

    /**
     * Has an empty body, so calling it has no effect; the kotlin.Deprecated annotation makes
     * Kotlin callers get a deprecation warning.
     */
    @kotlin.Deprecated(message = "已廢棄")
    public static void legacyNoOp() {
    }
}
