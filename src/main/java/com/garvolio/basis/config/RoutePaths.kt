/*
 * Holds the in-app route paths as compile-time string constants, and offers one lookup that turns
 * an H5 path into one of these native paths. Each constant is a two-segment "/group/Page" string.
 * The private map pairs H5 paths with some of these constants and with a few literal strings that
 * repeat them. resolveH5Route is the only reader of that map. The map is filled once when the
 * object is first used, and nothing here changes it afterwards.
 */
package com.garvolio.basis.config

/**
 * 应用内页面路由路径常量，以及 H5 路径到原生页面路径的映射。
 */
object RoutePaths {
    /**
     * Because these are const val, each value is copied into every caller's bytecode at compile
     * time, so any module that reads a changed value must be rebuilt. The splash path is also the
     * first value placed in the H5 map.
     */
    const val splashActivityPath = "/App/MuaSplashActivity"
    const val mainActivityPath = "/MuaMainPage/MainActivity"
    const val loginFirstActivityPath = "/loginpage/LoginFirstActivity"
    const val userInfoActivityPath = "/MuaHomePage/UserInfoActivity"
    const val setInfoActivityPath = "/MuaLogin/SetInfoActivity"
    const val countryRegionActivityPath = "/MuaLogin/CountryRegionActivity"
    const val cityRegionActivityPath = "/MuaLogin/CityRegionActivity"
    const val phoneRegionActivityPath = "/MuaLogin/PhoneRegionActivity"
    const val personalActivityPath = "/MuaHome/PersonalActivity"
    const val tagActivityPath = "/MuaHome/TagActivity"
    const val giftActivityPath = "/MuaHome/GiftActivity"
    const val userReportActivityPath = "/MuaHome/UserReportActivity"
    const val friendListActivityPath = "/MuaHome/FriendListActivity"
    const val visitorListActivityPath = "/MuaHome/VisitorListActivity"
    const val infoEditActivityPath = "/MuaHome/MuaInfoEditActivity"
    const val nameActivityPath = "/MuaHome/NameActivity"
    const val remarksActivityPath = "/MuaHome/RemarksActivity"
    const val voiceLiveRoomListPath = "/MuaVoiceLive/RoomListActivity"
    const val voiceRoomAudienceActivityPath = "/MuaVoiceLive/RoomAudienceActivity"
    /**
     * This is a separate page from voiceRoomAudienceActivityPath and differs only by the trailing
     * "2". The H5 map targets only the first one, so this page has no H5 entry.
     */
    const val voiceRoomAudience2ActivityPath = "/MuaVoiceLive/RoomAudienceActivity2"
    const val voiceLiveRoomAnchorPath = "/MuaVoiceLive/RoomAnchorActivity"
    const val voiceRoomBgActivityPath = "/MuaVoiceLive/RoomBGActivity"
    const val knowUsActivityPath = "/MuaMe/KnowUsActivity"
    const val appSettingActivityPath = "/MuaMe/AppSettingActivity"
    /**
     * The H5 map lists this path among its targets, so an H5 lookup can resolve to this H5 page.
     */
    const val h5ActivityPath = "/MuaMainPage/H5Activity"
    const val searchActivityPath = "/MuaMainPage/MuaSearchActivity"
    const val accountSecurityActivityPath = "/MuaMe/MuaAccountSecurityActivity"
    const val bindEmailActivityPath = "/MuaMe/MuaBindEmailActivity"
    const val passwordSettingActivityPath = "/MuaMe/MuaPasswordSettingActivity"
    const val msgConfigActivityPath = "/MuaMe/MsgConfigActivity"
    const val imChatActivityPath = "/im/ImChatActivity"
    const val imChatMoreActivityPath = "/im/ImChatMoreActivity"
    const val albumSelectActivityPath = "/MuaVideoCommon/MuaAlbumSelectActivity"
    const val picPreviewActivityPath = "/MuaVideoCommon/MuaPicPreviewActivity"
    const val videoPreviewActivityPath = "/MuaVideoCommon/VideoPreviewActivity"
    const val draftBoxActivityPath = "/MuaUserinfo/MuaDraftBoxActivity"
    const val aiChatActivityPath = "/AiChat/MuaAiChatActivity"
    const val chatBgSetActivityPath = "/relation/MuaChatBgSetActivity"
    /**
     * The H5 map writes this value as a literal string rather than using this constant, so editing
     * it here leaves the map on the old path. The same holds for completedActivityPath,
     * aiPhotoCreateActivityPath, photoCreatingActivityPath, rechargeActivityPath and
     * imPhotoPreviewActivityPath.
     */
    const val aiPhotoPrewActivityPath = "/MuaUserinfo/AiPhotoPrewActivity"
    const val passwordLoginActivityPath = "/loginpage/MuaPasswordLoginActivity"
    const val aiPhotoMyActivityPath = "/MuaUserinfo/MuaAiPhotoMyActivity"
    const val countryIpRegionActivityPath = "/MuaLogin/CountryIpRegionActivity"
    const val momentsDetailActivityPath = "/MuaMoments/MuaMomentsDetailActivity"
    const val newRecommendNotifyListActivityPath = "/MuaMessage/MuaNewRecommendNotifyListActivity"
    const val relationUserChoicePath = "/relation/userChoice"
    const val imGroupChatAdminEditActivityPath = "/im/ImGroupChatAdminEditActivity"
    const val imGroupChatNameEditActivityPath = "/im/ImGroupChatNameEditActivity"
    /**
     * Also written as a literal in the H5 map, so keep both in step.
     */
    const val completedActivityPath = "/MuaLogin/CompletedActivity"
    const val sayHiUserActivityPath = "/MuaIm/SayHiUserActivity"
    const val notifyListActivityPath = "/MuaMessage/NotifyListActivity"
    const val guildMemberActivityPath = "/guild/MuaGuildMemberActivity"
    const val relationSplashSetActivityPath = "/relation/TorroTiaSplashSetActivity"
    const val imGroupChatSetActivityPath = "/im/ImGroupChatSetActivity"
    /**
     * Also written as a literal in the H5 map, so keep both in step.
     */
    const val aiPhotoCreateActivityPath = "/MuaUserinfo/AiPhotoCreateActivity"
    const val feedBackActivityPath = "/MuaMe/FeedBackActivity"
    const val onlineUserActivityPath = "/home/MuaOnlineUserActivity"
    const val momentsMsgActivityPath = "/MuaMoments/MuaMomentsMsgActivity"
    /**
     * Also written as a literal in the H5 map, so keep both in step.
     */
    const val rechargeActivityPath = "/MuaReven/MuaRechargeActivity"
    const val momentsWithTopicActivityPath = "/MuaMoments/MuaMomentsWithTopicActivity"
    /**
     * Also written as a literal in the H5 map, so keep both in step.
     */
    const val photoCreatingActivityPath = "/MuaUserinfo/MuaPhotoCreatingActivity"
    const val momentsEditActivityPath = "/MuaMoments/MuaMomentsEditActivity"
    const val guildActivityPath = "/guild/MuaGuildActivity"
    const val topicSelectActivityPath = "/MuaLogin/TopicSelectActivity"
    const val relationGiftSetActivityPath = "/relation/TorroTiaGiftSetActivity"
    const val imGroupChatMemberEditActivityPath = "/im/ImGroupChatMemberEditActivity"
    const val whoLookedMeNotifyListActivityPath = "/MuaMessage/WhoLookedMeNotifyListActivity"
    const val notifyDetailsListActivityPath = "/MuaMessage/NotifyDetailsListActivity"
    const val giftWallActivityPath = "/MuaGift/GiftWallActivity"
    const val phoneLoginActivityPath = "/loginpage/MuaPhoneLoginActivity"
    const val interactionMsgActivityPath = "/MuaMoments/MuaInteractionMsgActivity"
    const val imGroupChatAddAdminActivityPath = "/im/ImGroupChatAddAdminActivity"
    const val giftRankActivityPath = "/MuaGift/GiftRankActivity"
    const val momentsEmptyActivityPath = "/MuaMoments/MuaMomentsEmptyActivity"
    const val guildRoomInfoActivityPath = "/guild/MuaGuildRoomInfoActivity"
    const val guildHallActivityPath = "/guild/MuaGuildHallActivity"
    const val officialNotifyListActivityPath = "/MuaMessage/OfficialNotifyListActivity"
    /**
     * Also written as a literal in the H5 map, so keep both in step.
     */
    const val imPhotoPreviewActivityPath = "/im/MuaPhotoPreviewActivity"
    const val imGroupChatSilenceEditActivityPath = "/im/ImGroupChatSilenceEditActivity"
    const val imGroupChatDescEditActivityPath = "/im/ImGroupChatDescEditActivity"
    const val voiceLiveMusicActivityPath = "/MuaVoiceLive/MuaMusicActivity"
    const val medalActivityPath = "/MuaHome/MedalActivity"
    const val imCustomEmojiManagerActivityPath = "/im/ImCustomEmojiManagerActivity"
    const val emailLoginActivityPath = "/loginpage/MuaEmailLoginActivity"
    const val momentsTopicSquareActivityPath = "/MuaMoments/MuaMomentsTopicSquareActivity"
    const val imGroupChatActivityPath = "/im/MuaImGroupChatActivity"
    const val relationVisiablePath = "/relation/visiable"
    const val anchorSignActivityPath = "/guild/MuaAnchorSignActivity"
    const val imCallActivityPath = "/im/ImCallActivity"

    /** H5 路径 → 原生路径映射表 */
    private val h5RouteMap = hashMapOf(
        "" to splashActivityPath,
        "" to mainActivityPath,
        "" to loginFirstActivityPath,
        "" to setInfoActivityPath,
        "" to appSettingActivityPath,
        "" to knowUsActivityPath,
        "" to accountSecurityActivityPath,
        "" to passwordSettingActivityPath,
        "" to msgConfigActivityPath,
        "" to userInfoActivityPath,
        "" to searchActivityPath,
        "" to h5ActivityPath,
        "" to voiceRoomBgActivityPath,
        "" to voiceRoomAudienceActivityPath,
        "" to infoEditActivityPath,
        "" to nameActivityPath,
        "" to personalActivityPath,
        "" to tagActivityPath,
        "" to giftActivityPath,
        "" to userReportActivityPath,
        "" to remarksActivityPath,
        "" to imChatActivityPath,
        "" to imChatMoreActivityPath,
        "" to "/im/MuaPhotoPreviewActivity",
        "" to phoneRegionActivityPath,
        "" to "/MuaLogin/CompletedActivity",
        "" to sayHiUserActivityPath,
        "" to "/MuaUserinfo/AiPhotoCreateActivity",
        "" to draftBoxActivityPath,
        "" to "/MuaUserinfo/AiPhotoPrewActivity",
        "" to "/MuaUserinfo/MuaPhotoCreatingActivity",
        "" to feedBackActivityPath,
        "" to "/MuaReven/MuaRechargeActivity"
    )

    /**
     * This is a plain HashMap lookup on the exact string, with no trimming, case folding, query
     * stripping or slash handling. So "/a/b?x=1" or a trailing slash misses unless stored that
     * way, and the result is null, which callers must treat as no native page. When two pairs
     * passed to hashMapOf share a key, the later pair replaces the earlier one, so the order of
     * the pairs decides which path such a key returns.
     */
    fun resolveH5Route(h5Path: String): String? = h5RouteMap[h5Path]
}
