/*
 * Holds shared room state and the string keys that name room events, all in one Kotlin object that
 * Kotlin and Java callers read and write directly. The mutable fields carry the current room's
 * flags, counters, ids, role and user type. The nested enums give each role or type a lowercase
 * desc string. The event-name properties are only string values here, so whatever sends or listens
 * for an event must use the same text to match. isOwnerOrAdmin derives a permission check from
 * currentRole, and resetState returns the per-room fields to their starting values while leaving
 * the rest as they are.
 */
package com.garvolio.basis.config

object RoomEventConfig {
    // 房间状态
    @JvmField
    var isThirdPartyWebOpen = false
    /**
     * Starts false, and resetState sets it back to false together with isMicMuted, so after a
     * reset neither flag is on.
     */
    @JvmField
    var isRoomAudioMuted = false // 房间远端音频是否已静音

    /**
     * Null means no input text has been kept.
     */
    @JvmField
    var pendingInputText: String ?= null // 输入框暂存文本
    /**
     * Starts null and resetState does not touch it; while it is null, isOwnerOrAdmin returns
     * false, the same result as for USER.
     */
    @JvmField
    var currentRole: RoomRole ?= null // 用户角色
    @JvmField
    var currentUserType: UserType ?= null // 用户类型

    /**
     * This is an Int rather than a Boolean, so it can hold values other than the one named in its
     * comment; resetState puts it back to 0.
     */
    @JvmField
    var dreamyJourneyStatus = 0 // 梦幻之旅状态，1 为进行中

    /**
     * isVibrationEnabled and isSoundEnabled start true, while every other Boolean in this object
     * starts false.
     */
    @JvmField
    var isVibrationEnabled = true

    @JvmField
    var isRoomMinimized = false

    @JvmField
    var isCrossRoomLinkDialogShown = false

    /**
     * followCount, speakSendCount and giftSendCount are plain Int counters with no upper bound
     * checked here; each starts at 0 and resetState zeroes it.
     */
    @JvmField
    var followCount = 0

    @JvmField
    var isInSudGame = false

    @JvmField
    var isMicMuted = false

    @JvmField
    var speakSendCount = 0

    /**
     * teamFightStatus, crossRoomMicSwitch and stealHatStatus are Int codes whose meanings are not
     * defined here; 0 is both their initial value and their reset value.
     */
    @JvmField
    var teamFightStatus = 0

    @JvmField
    var crossRoomMicSwitch = 0

    @JvmField
    var giftSendCount = 0

    @JvmField
    var stealHatStatus = 0

    /**
     * anchorId, currentRoomId and roomJoinTime are Longs that start at 0L, and resetState assigns
     * 0 back, so a reading of 0 cannot tell a fresh start from a reset.
     */
    @JvmField
    var anchorId = 0L

    @JvmField
    var isSoundEnabled = true

    @JvmField
    var currentRoomId = 0L

    @JvmField
    var roomJoinTime = 0L

    // enum
    enum class RoomRole(val desc: String) {
        /**
         * desc holds a lowercase label separate from the constant's name; for example, OWNER.desc
         * is owner while OWNER.name is OWNER.
         */
        OWNER("owner"),
        ADMIN("admin"),
        /**
         * USER's desc is audience, the same text as UserType.AUDIENCE.desc, so a desc string alone
         * does not show which enum it came from.
         */
        USER("audience")
    }
    enum class UserType(val desc: String) {
        ANCHOR("anchor"),
        AUDIENCE("audience"),
        BROADCAST("broadcast")
    }

    // 事件定义
    const val GAME_AWAY_EVENT = "MUA_SUD_GAME_AWAY"

    /**
     * Like GAME_AWAY_EVENT, this is a const val, so its text is copied into calling code at
     * compile time; the event names after these four are ordinary properties read at run time.
     */
    const val GAME_READY_EVENT = "MUA_SUD_GAME_READ_SUCCESS"

    const val VOICE_CONNECTED_EVENT = "MUA_SUD_VOICE_CONNECTION_SUCCESS"

    const val BOOM_INPUT_EVENT = "MUA_SUD_BOOM_INPUT"

    @JvmField
    var roomToSmallEvent = "Mua_RoomToSmall" // 房间缩小显示

    @JvmField
    var toMinEvent = "Mua_ToMin" // 缩小显示 最小化

    @JvmField
    var backPressEvent = "Mua_BackPress" // 返回键按下

    @JvmField
    var leaveRoomEvent = "Mua_LeaveRoom" // 退出房间

    @JvmField
    var dismissAllDialogEvent = "Mua_Dismiss_All_Dialog" // 关闭所有dialog

    @JvmField
    var recoveryViewEvent = "Mua_Recovery_View" // 恢复View展示状态

    @JvmField
    var hideViewEvent = "Mua_Hide_View" // 隐藏View展示状态

    @JvmField
    var roomInfoEntityEvent = "Mua_RoomInfoEntity" // 房间信息

    var roomInfoEntityOnlyEvent = "Mua_RoomInfoEntity_Only" // 仅房间信息

    @JvmField
    var roomRtcTokenEvent = "Mua_RoomRtcToken" // 房间RTC信息

    @JvmField
    var roomHistoryMsgEvent = "Mua_RoomHistoryMsg" // 房间历史消息

    @JvmField
    val resetDataEvent = "Mua_ResetData" // 重置数据

    var audienceNumberEvent = "Mua_AudienceNumber" // 房间观众人数

    @JvmField
    val setPasswordEvent = "Mua_setPassword" // 设置密码

    val clearPwdEvent = "Mua_clearPwd" // 清除密码

    @JvmField
    var roomSetEvent = "Mua_RoomSet" // 房间设置

    @JvmField
    var forbiddenListEvent = "Mua_Forbidden_List" // 禁言列表

    @JvmField
    var adminListEvent = "Mua_adminList" // 管理员列表

    @JvmField
    var kickListEvent = "Mua_kickList" // 踢人列表

    @JvmField
    var showRoomListSettingEvent = "Mua_ShowRoomListSetting" // 房间列表设置dialog

    @JvmField
    var showRoomStageSettingEvent = "Mua_ShowRoomStageSetting" // 房间舞台设置dialog

    @JvmField
    var giftDialogEvent = "Mua_GiftDialog" // 礼物dialog

    @JvmField
    var updateRoomNoticeEvent = "Mua_UpdateRoomNotice" // 更新房间公告

    @JvmField
    var updateRoomTypeEvent = "Mua_UpdateRoomTYpe" // 更新房间类型

    var notifyToFollowEvent = "Mua_NotifyToFollow" // 通知关注

    var chatListEvent = "Mua_chatlist" // 聊天列表

    @JvmField
    var followOkEvent = "Mua_FollowOk" // 关注成功

    var stopAndPlayMediaEvent = "Mua_StopAndPlayMedia" // 暂停和播放媒体

    @JvmField
    var roomAtInputEvent = "Mua_RoomAtInput" // 房间输入艾特消息

    @JvmField
    var userCardEvent = "Mua_UserCard" // 用户信息卡

    var giftPushMsgEvent = "Mua_GiftPushMsg" // 礼物推送消息

    @JvmField
    val redPacketAddEvent = "Mua_RedPacketAdd" // 添加红包

    val redPacketOpenEvent = "Mua_RedPacketOpen" // 打开红包

    val redPacketGroupOpenEvent = "Mua_RedPacketGroupOpen" // 打开群红包

    val redPacketGroupOpenResultEvent = "Mua_RedPacketGroupOpenResult" // 打开群红包结果

    val closeRedPacketGroupDialogEvent = "Mua_CloseRedPacketGroupDialog" // 关闭群红包对话框

    var clickMikeRankEvent = "Mua_ClickMikeRank" // 点击麦位榜

    var clearHistoryMsgEvent = "Mua_ClearHistoryMsg" // 清除历史消息

    var showInviteAndGiveGiftsEvent = "Mua_ShowInviteAndGiveGifts" // 显示邀请和送礼

    var showRoomLogEvent = "Mua_ShowRoomLog" // 房间日志

    val showSetWelcomeEvent = "Mua_SHOW_SET_WELCOM"

    val openCrossRoomLinkEvent = "MUA_OPEN_CROSS_ROOM_LINK"

    val crossInviteNoticeEvent = "MUA_CROSS_INVITE_NOTICE"

    val openDreamyJourneyEvent = "MUA_OPEN_DREAMY_JOURNEY"

    val openStealHatEvent = "MUA_OPEN_STEAL_HAT"

    val openTeamFightEvent = "MUA_OPEN_TEAM_FIGHT"

    val closeTeamFightEvent = "MUA_CLOSE_TEAM_FIGHT"

    val closeCurrentTeamFightEvent = "MUA_CLOSE_CURRENT_TEAM_FIGHT"

    @JvmField
    var voiceLiveEmojiEvent = "Mua_VoiceLiveEmj" // 语音直播表情

    @JvmField
    var linkManageEvent = "Mua_LinkManage" // 连麦管理

    @JvmField
    var voiceConnectionEvent = "Mua_VoiceConnection" // 连麦

    @JvmField
    val sudVoiceConnectionEvent = "MUA_SUD_VOICE_CONNECTION" // 游戏语音连接

    @JvmField
    val sudGameToReadyEvent = "MUA_SUD_GAME_TO_READY" // 进入游戏准备

    @JvmField
    var roomMoreEvent = "Mua_RoomMore" // 房间页面【更多】按钮点击事件

    @JvmField
    var audienceApplyConnectMicEvent = "Mua_AudienceApplyConnectMic" // 观众申请连麦

    @JvmField
    var audienceMicPopupDismissEvent = "Mua_AudienceMicPopupDismiss" // 关闭观众申请上麦弹窗

    @JvmField
    var anchorOperationStageMikeEvent = "Mua_AnchorOperationStageMike" // 主播操作麦位

    @JvmField
    var anchorOperationAvatarEvent = "Mua_anchorOperationAvar" // 主播操作头像

    @JvmField
    val setCancelManagerResultEvent = "Mua_setcancelmanager_result" // 设置/取消管理员结果

    @JvmField
    var anchorDynamicExpressEvent = "Mua_AnchorDynamicExpress" // 主播动态表情

    @JvmField
    var upMikeEvent = "Mua_UpMike" // 上麦

    @JvmField
    var downMikeEvent = "Mua_DownMike" // 下麦

    @JvmField
    var clickDownMikeEvent = "Mua_Click_DownMike" // 点击下麦

    @JvmField
    var closeMikeEvent = "Mua_CloseMike" // 麦位关闭

    var closeOnlineUserDialogEvent = "Mua_CloseOnlineUserDialog" // 关闭在线观众dialog

    var closeSliderEvent = "Mua_CloseSlider" // 关闭侧滑栏

    @JvmField
    var anchorCloseMikeEvent = "Mua_AnchorCloseMike" // 主播关闭麦位

    @JvmField
    var volumeWaveEvent = "Mua_VolumeWave" // 音量波动

    var changeRoomBgEvent = "Mua_ChangeRoomBG" // 更换房间背景

    val crossVolumeWaveEvent = "Mua_CrossVolumeWave" // 跨房音量波动

    var roomMikeLayoutResizeEvent = "Mua_RoomMikeLayoutResize" // 麦位布局尺寸变化

    var roomPublicScreenResizeEvent = "Mua_RoomPublicScreenResize" // 公屏尺寸变化

    @JvmField
    var roomPresenterEvent = "Mua_RoomPresenter" // 房间—主持人

    @JvmField
    var roomUpdatePresenterEvent = "Mua_RoomUpdatePresenter" // 房间—更新主持人

    @JvmField
    var updateMikeListEvent = "Mua_UpdateMikeList" // 房间—刷新麦位列表

    @JvmField
    var roomRoleChangeEvent = "Mua_RoomRoleChange" // 房间—角色变更事件

    var roomReplyToBePresenterEvent = "Mua_RoomReplyToBePresenter" // 房间—回复成为主持人

    var roomReplyAuthorInviteEvent = "Mua_RoomReplyAuthorInvite" // 房间—回复邀请

    val giftDetailEvent = "MUA_GIFT_DETAIL" // 礼物详情

    val compactPublicScreenEvent = "MUA_COMPACT_PUBLIC_SCREEN" // 收起公屏

    val specialEffectMaskEvent = "MUA_SPECIAL_EFFECT_MASK" // 特效遮罩

    val imMsgIncomeEvent = "MUA_IM_MSG_INCOME" // 新IM消息

    val systemMsgIncomeEvent = "MUA_SYSTEM_MSG_INCOME" // 新系统消息

    val openWebviewEvent = "MUA_OPEN_WEBVIEW" // 打开webview

    val openMusicPanelEvent = "mua_open_music_panel" // 打开音乐面板

    val refreshMusicEvent = "refresh_music" // 刷新音乐

    /**
     * The explicit String type changes nothing, since it is the same type that inference would
     * give.
     */
    @JvmField
    val pkOpenEvent: String = "Mua_PK_Open" // PK开启

    val pkCloseEvent: String = "Mua_PK_Close" // PK关闭

    val pkResultEvent: String = "MUA_PK_RESULT" //  PK 结果

    val pkConfigChangeEvent: String = "Mua_PK_Config_Change" // PK 配置改变

    val pkRootViewChangeEvent: String = "Mua_PK_Root_View_Change" // PK 根View变化

    val giftFlowEndEvent = "Mua_Gift_Flow_End" // 礼物流程结束

    val ownerAvatarViewLocEvent = "Mua_Owner_Avatar_View_Loc" // 房主头像位置

    val onlineUserViewLocEvent = "Mua_Online_User_View_Loc" // 房间在线用户View位置

    val stealHatViewLocEvent = "Mua_Steal_Hat_View_Loc" // 房间偷帽子View位置

    val dreamyJourneyViewLocEvent = "Mua_Dreamy_Journey_View_Loc" // 梦幻之旅View位置

    val publicScreenChangeEvent = "MUA_PUBLIC_SCREEN_CHANGE" // 公屏改变

    val roomToplineEvent = "Mua_RoomTopline" // 房间顶飘

    val roomBroadcastEvent = "Mua_RoomBroadcast" // 房间广播

    val showGameCenterEvent = "Mua_Show_Game_Center" // 显示游戏中心

    val reloadSliderDataEvent = "Mua_Reload_Slider_Data" // 刷新侧滑栏数据

    val sliderOpenEvent = "Mua_Slider_Open" // 侧滑栏打开

    val sliderMenuCloseEvent = "Mua_Slider_Menu_Close" // 侧滑菜单关闭

    val restartMainPageEvent = " Mua_Restart_Main_Page" // 重启主页

    val crossOpenStateChangeEvent = "Mua_CrossOpenStateChange" // 跨房开启状态改变

    val flyMikeGiftEvent = "Mua_Fly_Mike_Gift" // 麦位礼物飞行

    val continueSendGiftButtonVisibleEvent = "Mua_Continue_Send_Gift_Button_Visible" // 继续送礼按钮可见性

    val sendGiftEvent = "Mua_Send_Gift" // 送礼物

    val roomChatInputPicEvent = "Mua_Room_Chat_Input_Pic" // 房间聊天输入图片

    val roomTemplateChangeEvent = "MUA_ROOM_TEMPLATE_CHANGE" // 房间模板改变

    val noTopUpUserGuideViewVisibilityEvent = "Mua_No_Top_Up_User_Guide_View_Visibility" // 未充值用户引导View可见性

    val dreamyJourneyShipUnlockPopEvent = "Mua_Dreamy_Jounrney_Room_Ship_Unlock_Pop" // 梦幻之旅解锁飞船弹窗

    val sendPublishMsgSuccessEvent = "Mua_Send_Publish_Msg_Success" // 发送发布消息成功

    val roomPageRestartEvent = "Mua_Room_Page_Restart" // 房间页重启了

    val attentionOwnerEvent = "Mua_Attention_Onwer" // 关注房主

    val selectAtOnlineUsersResultEvent = "Mua_Select_At_Online_Users_Result" // 选择@在线用户结果

    val selectAtOnlineUsersDialogDismissEvent = "Mua_Select_At_Online_Users_Dialog_Dismiss" // @在线观众dialog dismiss

    // 是否房主或管理员
    fun isOwnerOrAdmin(): Boolean {
        // On enum constants, == compares identity; for example, OWNER or ADMIN gives true, while
        // USER or null gives false.
        return currentRole == RoomRole.OWNER || currentRole == RoomRole.ADMIN
    }

    // 重置房间状态
    fun resetState() {
        // Clears per-session counters, timestamps and flags. isThirdPartyWebOpen, pendingInputText,
        // currentRole, currentUserType, isInSudGame, isVibrationEnabled, isSoundEnabled and the event
        // names keep their current values.
        isRoomMinimized = false
        // Only per-room fields are written here, and the enums and event names are left alone;
        // calling this twice in a row leaves the same state as calling it once.
        giftSendCount = 0
        stealHatStatus = 0
        // The Int literal 0 is accepted for these Long fields because Kotlin converts an integer
        // literal to the expected type.
        anchorId = 0
        currentRoomId = 0

        speakSendCount = 0
        dreamyJourneyStatus = 0
        crossRoomMicSwitch = 0
        teamFightStatus = 0
        followCount = 0
        roomJoinTime = 0
        // These flags are set to false whatever their prior values, so no mute or dialog state
        // from before the reset remains.
        isMicMuted = false
        isCrossRoomLinkDialogShown = false
        isRoomAudioMuted = false
    }
}
