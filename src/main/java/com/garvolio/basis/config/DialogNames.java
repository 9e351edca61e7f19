/*
 * Holds the string names of dialogs, plus three team-fight keys, as compile-time constants that
 * callers get inlined at build time. Since they are plain strings, a change here reaches callers
 * only after those callers are rebuilt. Two constants given the same value could no longer be told
 * apart; all 49 values are currently distinct.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * 弹窗名称常量
 */
public final class DialogNames {

    /**
     * Use the value, not the field name, wherever a name must match: the two differ, for example
     * momentsMoreDialog holds MuaMomentsMoreDialog.
     */
    @NotNull
    public static final String momentsMoreDialog = "MuaMomentsMoreDialog";
    @NotNull
    public static final String momentsReportDialog = "MuaMomentsReportDialog";
    @NotNull
    public static final String customTextGiftDialog = "MuaCustomTextGiftDialog";
    @NotNull
    public static final String userGiftRecordDialog = "MuaUserGiftRecordDialog";
    @NotNull
    public static final String giftLvInstructionDialog = "MuaGiftLvInstructionDialog";
    @NotNull
    public static final String sendGiftDialog = "MuaSendGiftDialog";
    @NotNull
    public static final String daysSelectDialog = "MuaDaysSelectDialog";
    @NotNull
    public static final String interactiveInvitationDialog = "mInteractiveInvitationDialog";
    @NotNull
    public static final String giftCheckDialog = "MuaGiftCheckDialog";
    @NotNull
    public static final String newUserTaskDialog = "MuaMuaNewUserTaskDialog";
    /**
     * The value MuaSpecialEffectsMaskDialog is not the same string as
     * ExtraKeys.specialEffectsMaskKey, so the two constants are not interchangeable.
     */
    @NotNull
    public static final String specialEffectsMaskDialog = "MuaSpecialEffectsMaskDialog";
    @NotNull
    public static final String wholeWebviewDialog = "MuaWholeWebviewDialog";
    @NotNull
    public static final String freeMsgCountEditDialog = "MuaFreeMsgCountEditDialog";
    @NotNull
    public static final String stealHatSuccessDialog = "MuaStealHatSuccessDialog";
    @NotNull
    public static final String roomLogsDialog = "MuaRoomLogsDialog";
    /**
     * Its value, MuaCompactPublicScreenDialog, differs from ExtraKeys.compactPublicScreenKey, so
     * neither can stand in for the other.
     */
    @NotNull
    public static final String compactPublicScreenDialog = "MuaCompactPublicScreenDialog";
    @NotNull
    public static final String newUserTaskAwardDialog = "MuaNewUserTaskAwardDialog";
    @NotNull
    public static final String publishMomentGuildDialog = "MuaPublishMomentGuildDialog";
    @NotNull
    public static final String userBanConfirmDialog = "MuaUserBanConfirmDialog";
    @NotNull
    public static final String customEmojiFileTooBigTipDialog = "MuaCustomEmojiFileTooBigTipDialog";
    @NotNull
    public static final String gameCenterDialog = "MuaGameCenterDialog";
    @NotNull
    public static final String instructionDialog = "MuaInstructionDialog";
    @NotNull
    public static final String roomPasswordDialog = "MuaRoomPasswordDialog";
    @NotNull
    public static final String enterRoomHistoryDialog = "MuaEnterRoomHistoryDialog";
    @NotNull
    public static final String mikeMoreDialog = "MuaMikeMoreDialog";
    /**
     * This and teamFightCloseKey hold Mua-prefixed strings with no Dialog suffix.
     * teamFightFirstKillKey instead uses the upper-case MUA_ form that CacheKeys uses, yet matches
     * none of the CacheKeys values.
     */
    @NotNull
    public static final String teamFightOpenKey = "MuaTeamFightOpen";
    @NotNull
    public static final String saveGroupPhotoDialog = "MuaSaveGroupPhotoDialog";
    @NotNull
    public static final String stealHatDurationSettingDialog = "MuaStealHatDurationSettingDialog";
    @NotNull
    public static final String momentsPrivacyEditDialog = "MuaMomentsPrivacyEditDialog";
    @NotNull
    public static final String giftLvUpDialog = "MuaGiftLvUpDialog";
    @NotNull
    public static final String commentInputDialog = "MuaCommentInputDialog";
    @NotNull
    public static final String roomInputDialog = "MuaRoomInputDialog";
    @NotNull
    public static final String giftSendRecordDialog = "MuaGiftSendRecordDialog";
    /**
     * atOnlineUsersSelectDialog and atUsersSelectDialog differ only by the Online word, so mixing
     * them up yields the other dialog's name.
     */
    @NotNull
    public static final String atOnlineUsersSelectDialog = "MuaAtOnlineUsersSelectDialog";
    @NotNull
    public static final String roomListVisibleSettingDialog = "MuaRoomListVisibleSettingDialog";
    @NotNull
    public static final String commentMoreDialog = "MuaCommentMoreDialog";
    @NotNull
    public static final String teamFightFirstKillKey = "MUA_TEAM_FIGHT_FIRST_KILL";
    @NotNull
    public static final String dreamyJourneyStageInstructionDialog = "MuaDreamyJourneyStageInstructionDialog";
    @NotNull
    public static final String atUsersSelectDialog = "MuaAtUsersSelectDialog";
    @NotNull
    public static final String birthdayPickerDialog = "MuaBirthdayPickerDialog";
    @NotNull
    public static final String enterRoomWebViewDialog = "MuaEnterRoomWebViewDialog";
    @NotNull
    public static final String cancelConfirmDialog = "MuaCancelConfirmDialog";
    @NotNull
    public static final String radioNoviceGuideDialog = "MuaRadioNoviceGuideDialog";
    @NotNull
    public static final String teamFightCloseKey = "MuaTeamFightClose";
    @NotNull
    public static final String globalExitRoomDialog = "MuaGlobalExitRoomDialog";
    @NotNull
    public static final String updateDialog = "MuaUpdateDialog";
    /**
     * Its value carries ZalbeVan instead of the Mua prefix, the same word that names the group
     * segment of ProviderPaths.firstTopUpProviderPath and activityProviderPath.
     */
    @NotNull
    public static final String firstTopUpDialog = "ZalbeVanDialog";
    @NotNull
    public static final String userPersonalityLabelDialog = "MuaUserPersonalityLabelDialog";
    @NotNull
    public static final String userPersonalityLabelEditDialog = "MuaUserPersonalityLabelEditDialog";
    /**
     * The single instance the private constructor allows; it carries no state, since every name is
     * static.
     */
    @NotNull
    public static final DialogNames instance = new DialogNames();

    private DialogNames() {
    }
}
