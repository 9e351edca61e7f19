/*
 * Holds message type names as public String constants, the exact keys that callers can match
 * against a message's type with equals. Each value is a string literal, so it is a compile-time
 * constant that javac inlines into every reader. The constructor is private and one shared
 * instance exists, so the class serves only as a namespace of fixed names.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

public final class MessageTypeNames {
    /**
     * The values follow no single pattern: some begin with on and some do not, and a few start
     * with a capital letter. Each must therefore be copied exactly as written. Literals are
     * interned, but a type string parsed at runtime is a different object, so comparisons must use
     * equals and not ==.
     */
    @NotNull
    public static final String newUserRecommendPush = "newUserRecommendPush";
    @NotNull
    public static final String userRolesChange = "userRolesChange";
    @NotNull
    public static final String onDreamySpaceship = "onDreamySpaceship";
    /**
     * Here, and in many fields below, the field name leaves out the on prefix that the value
     * begins with. A received type must equal the value, not the field name.
     */
    @NotNull
    public static final String switchRoomModeVo = "onSwitchRoomModeVo";
    @NotNull
    public static final String liveLockStatusMsg = "onLiveLockStatusMsg";
    @NotNull
    public static final String firstLoginJoinRoomMsg = "firstLoginJoinRoomMsg";
    /**
     * Unlike the field above, this name keeps the on prefix, so its name and value are the same
     * text.
     */
    @NotNull
    public static final String onDynamicFollowerRedPoint = "onDynamicFollowerRedPoint";
    @NotNull
    public static final String clearMessage = "onClearMessage";
    @NotNull
    public static final String roomAdministrator = "onRoomAdministrator";
    @NotNull
    public static final String simpleGiftMsgRoom = "onSimpleGiftMsgRoom";
    @NotNull
    public static final String onUpVoiceAssistan = "onUpVoiceAssistan";
    @NotNull
    public static final String onVoiceAssistantPrompt = "onVoiceAssistantPrompt";
    /**
     * The value starts with an upper-case R while the field starts lower-case; String.equals is
     * case-sensitive, so removeGagFromGroup in lower case would not match it.
     */
    @NotNull
    public static final String removeGagFromGroup = "RemoveGagFromGroup";
    @NotNull
    public static final String roomPkMsg = "roomPkMsg";
    @NotNull
    public static final String roomRichTextMsg = "roomRichTextMsg";
    @NotNull
    public static final String bannerAllPush = "bannerAllPush";
    @NotNull
    public static final String activityEntryNotify = "activityEntryNotify";
    @NotNull
    public static final String voiceLineNumber = "onVoiceLineNumber";
    /**
     * No on prefix here, although the up counterpart onUpVoiceAssistan has one; each value is
     * matched as written.
     */
    @NotNull
    public static final String downVoiceAssistan = "downVoiceAssistan";
    @NotNull
    public static final String dynamicMessage = "dynamicMessage";
    @NotNull
    public static final String refuseUpAstApply = "refuseUpAstApply";
    @NotNull
    public static final String refreshPresenterAssistant = "refreshPresenterAssistant";
    @NotNull
    public static final String aiRecommendUserMessage = "aiRecommendUserMessage";
    @NotNull
    public static final String replyInviteAssistant = "replyInviteAssistant";
    @NotNull
    public static final String coinBoxOpenRecord = "onCoinBoxOpenRecord";
    @NotNull
    public static final String coinBoxOpenReceive = "onCoinBoxOpenReceive";
    @NotNull
    public static final String jumpTo = "onJumpTo";
    @NotNull
    public static final String userGetNoReadAll = "onUserGetNoReadAll";
    @NotNull
    public static final String sellaTroGameStart = "sellaTroGameStart";
    @NotNull
    public static final String userJoinRoom = "onUserJoinRoom";
    @NotNull
    public static final String dissolutionChatGroup = "dissolutionChatGroup";
    @NotNull
    public static final String firstChargeTips = "firstChargeTips";
    @NotNull
    public static final String replyApplyPresenterAssistant = "replyApplyPresenterAssistant";
    @NotNull
    public static final String intimacyUnicastMessage = "intimacyUnicastMessage";
    /**
     * Value begins with an upper-case L, unlike the field name, and matching is case-sensitive.
     */
    @NotNull
    public static final String lockThisAssistan = "LockThisAssistan";
    @NotNull
    public static final String coinBoxOpen = "onCoinBoxOpen";
    @NotNull
    public static final String battleFirstKillPush = "battleFirstKillPush";
    @NotNull
    public static final String sendAnchorSticker = "sendAnchorSticker";
    @NotNull
    public static final String sellaTroGameEnd = "sellaTroGameEnd";
    @NotNull
    public static final String sendRedPacket = "onSendRedPacket";
    @NotNull
    public static final String userLeaveRoom = "onUserLeaveRoom";
    @NotNull
    public static final String leaveFromChatGroup = "leaveFromChatGroup";
    @NotNull
    public static final String upSeatSpecialEffects = "upSeatSpecialEffects";
    @NotNull
    public static final String setRoomBattleConfig = "setRoomBattleConfig";
    /**
     * Value begins with an upper-case R, unlike the field name, and matching is case-sensitive.
     */
    @NotNull
    public static final String roomBattleMsg = "RoomBattleMsg";
    @NotNull
    public static final String crossRoomMic = "onCrossRoomMic";
    @NotNull
    public static final String crossRoomMicStatusChangeMsg = "onCrossRoomMicStatusChangeMsg";
    @NotNull
    public static final String roomBan = "onRoomBan";
    @NotNull
    public static final String userBan = "onUserBan";
    @NotNull
    public static final String userNoticMsg = "onUserNoticMsg";
    @NotNull
    public static final String closeLive = "onCloseLive";
    @NotNull
    public static final String groupPhoto = "onGroupPhoto";
    @NotNull
    public static final String sellaTroScoreChange = "sellaTroScoreChange";
    @NotNull
    public static final String applyPresenterAssistant = "applyPresenterAssistant";
    /**
     * Both this value and hostOffVolumn below are plain names with no on prefix.
     */
    @NotNull
    public static final String offVolumn = "offVolumn";
    @NotNull
    public static final String onUserUpLiveTypeExitRoom = "onUserUpLiveTypeExitRoom";
    @NotNull
    public static final String deleteUserChatMessage = "deleteUserChatMessage";
    @NotNull
    public static final String bannerRoomPush = "bannerRoomPush";
    @NotNull
    public static final String sendStricker = "sendStricker";
    @NotNull
    public static final String muaRedPacket = "onMuaRedPacket";
    @NotNull
    public static final String simpleMsgRoom = "onSimpleMsgRoom";
    @NotNull
    public static final String crossRoomMicApplyMsg = "onCrossRoomMicApplyMsg";
    @NotNull
    public static final String liveTitleMsg = "onLiveTitleMsg";
    @NotNull
    public static final String roomPopUpMsg = "onRoomPopUpMsg";
    @NotNull
    public static final String hostOffVolumn = "hostOffVolumn";
    /**
     * Here the field name has one more on than its value, which is onManageKickRoom.
     */
    @NotNull
    public static final String onOnManageKickRoom = "onManageKickRoom";
    @NotNull
    public static final String showLimitationMsg = "showLimitationMsg";
    @NotNull
    public static final String onGiftMsgAll = "onGiftMsgAll";
    @NotNull
    public static final String uploadLog = "uploadLog";
    @NotNull
    public static final String kickOutAssistan = "kickOutAssistan";
    @NotNull
    public static final String hotGameRechargeOk = "hotGameRechargeOk";
    @NotNull
    public static final String muteFromGroup = "muteFromGroup";
    @NotNull
    public static final String tickOutFromGroup = "tickOutFromGroup";
    @NotNull
    public static final String presenterChange = "presenterChange";
    @NotNull
    public static final String giveGiftUser = "onGiveGiftUser";
    @NotNull
    public static final String giveGift = "onGiveGift";
    @NotNull
    public static final String newUserGuide = "newUserGuide";
    @NotNull
    public static final String giveBoxGift = "onGiveBoxGift";
    @NotNull
    public static final String openWebViewMsg = "openWebViewMsg";
    @NotNull
    public static final String sendGift = "sendGift";
    @NotNull
    public static final String userBackground = "onUserBackground";
    @NotNull
    public static final String systemRedPacket = "onSystemRedPacket";
    /**
     * As with every field here, the literal is fixed at compile time, so a new type needs a new
     * constant and a rebuild of the code that reads it.
     */
    @NotNull
    public static final String roomPublicScreenMsg = "roomPublicScreenMsg";

    /**
     * Created once when the class is initialized; with the private constructor below, no other
     * instance can be made.
     */
    @NotNull
    public static final MessageTypeNames instance = new MessageTypeNames();
    private MessageTypeNames() {
    }
}
