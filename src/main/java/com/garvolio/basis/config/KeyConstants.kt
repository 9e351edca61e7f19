/*
 * Holds the string keys that values are stored and looked up under, plus a private table from H5
 * paths to route parameter keys that lookupKey reads. Both sides must use the same constant,
 * because keys are compared exactly, case included.
 */
package com.garvolio.basis.config

/**
 * Every key is a const val, so its text is copied into each caller at compile time; changing a
 * value means rebuilding every module that uses it.
 */
object KeyConstants {

    /**
     * The value is the bare name, with no key_ prefix, unlike most keys here.
     */
    const val allSize: String = "allSize"

    const val keyImCallType = "key_im_call_type"//音视频呼叫相关类型

    const val keyToUserId = "key_to_userId"

    /**
     * These values begin with a capital letter, so "UserVoiceTime" and "userVoiceTime" would be
     * different keys.
     */
    const val userVoiceTime = "UserVoiceTime"

    const val userInfoVoiceUrl: String = "UserInfoVoiceUrl"

    const val userInfoDetail: String = "UserInfoDetail"

    const val keyNum = "key_num"

    /**
     * The name ends in Key, but the value is just "roomId".
     */
    const val roomIdKey = "roomId"
    const val maxMediaCount = "max_media_count"

    const val keyExtra = "key_extra"

    const val keyIsPrivate = "key_is_private"

    const val keyTopicList: String = "key_topic_list"
    const val keySelectedTopicList: String = "key_selected_topic_list"
    const val keyTitles: String = "key_titles"
    const val keyAttribute: String = "key_attribute"
    const val keyObject: String = "key_object"
    const val keyTypes: String = "key_types"

    const val keyUserId: String = "key_userId"

    /**
     * 访问时本地的房间类型
     */
    const val keyRoomEnterSource = "key_room_enter_source"

    /** 话题ID*/
    const val keyTopicId = "key_topic_id"

    /**是否跳转个人主页 */
    const val keyIsToMin: String = "key_is_to_min"

    /**
     * Stored as "key_Id" with a capital I, so code that writes "key_id" by hand would miss it.
     */
    const val keyId: String = "key_Id"

    //聊天会话id
    const val keyImConversationId = "key_im_conversation_id"

    /**
     * 关注的用戶id
     */
    const val keyFollowedUserId = "key_followed_user_id"

    /**
     * 发布动态类型
     */
    const val keyMomentsMsgType = "key_moments_msg_type"

    /**
     * 编辑话题用于关联动态的话题id列表
     */
    const val keyTopicIdList = "key_topic_id_list"

    /**
     * 动态地图单元选择
     */
    const val keyCountryCityRegionName = "key_country_city_region_name"
    /**
     * City and country region ids travel under two separate keys, so a screen reading one won't
     * see the other.
     */
    const val keyCityRegionId = "key_city_region_id"
    const val keyCountryRegionId = "key_country_region_id"

    const val keyUrl: String = "key_url"

    const val keyMomentsMediaType = "key_moments_media_type"
    const val keyMaxTopicCount = "key_max_topic_count"
    const val keyVideoPath = "key_video_path"

    /**
     * 选择面值
     */
    const val keyIdRedPacket: String = "key_id_redPacket"
    const val keyPicList: String = "key_pic_list"

    const val keyCurPreviewIndex = "key_cur_preview_index"
    const val keyIsDialogAnimate = "key_is_dialog_animate"
    const val keyIsPictureFullscreen = "key_is_picture_fullscreen"
    const val keyIsFromNewUserTask = "key_is_from_new_user_task"

    /**
     * Two distinct keys without the key_ prefix; neither falls back to the other.
     */
    const val countryRegionCode: String = "country_region_code"
    const val phoneRegionCode: String = "phone_region_code"

    const val phoneRegionType: String = "phone_region_type"

    //选区号
    const val keyCountryCityRegionEntity = "key_country_city_region_entity"
    const val countryRegion: String = "country_region"

    const val keyFriendFollowType: String = "key_friend_follow_type"
    const val keyIsAutoEnterRoom =  "key_is_auto_enter_room"//是否加入上次离开的房间

    const val keyGoogleLoginUsable: String = "key_google_login_usable"

    /**
     * The mixed case is part of the value: "key_WebType".
     */
    const val keyWebType = "key_WebType"

    /**
     * The value is upper-cased after the prefix ("key_IS_SAYHI"), unlike the name.
     */
    const val keyIsSayhi = "key_IS_SAYHI"

    const val keyMomentsId = "key_moments_id"

    const val keyIsFromImChatEnter = "key_is_from_im_chat_enter"

    //举报类型
    const val keyReportType = "key_report_type"

    //是否编辑状态
    const val keyIsEditState: String = "key_is_edit_state"

    const val keyIsToSelectUser = "key_is_to_select_user"

    /**
     * These two media keys drop the key_ prefix that most of their neighbours use.
     */
    const val keyMediaOptionType: String = "media_option_type"
    const val keyMediaAction: String = "media_action"

    const val keyChatSource = "key_chat_source"
    const val keyChannelId: String = "key_channel_id"
    const val keyJoinRoom: String = "key_join_room"
    const val keyIsFromGuildPublish: String = "key_is_from_guild_publish"

    //自定义表情
    const val keyCustomEmojiQryScene = "key_custom_emoji_qryScene"
    const val keyCustomEmojiToId = "key_custom_emoji_to_id"

    const val keyGiftwallViewSource: String = "key_giftwall_view_source"

    const val keyImGroupType: String = "key_im_group_type"
    const val keyGroupChatId: String = "key_group_chat_id"
    const val keyGroupChatEntity = "key_group_chat_entity"
    const val keyGroupChatRoleType: String = "key_group_chat_role_type"
    const val keyGroupChatEditType: String = "key_group_chat_edit_type"
    const val keyWithoutParam = "key_without_param"
    /**
     * The part after the prefix is camelCase: "key_fromSource".
     */
    const val keyFromSource: String = "key_fromSource"
    const val keyRoleType = "key_role_type"

    // H5 path -> route parameter key
    private val h5KeyMap: HashMap<String, String> = hashMapOf(
        "" to keyUserId, "" to keyToUserId,
        "" to keyId, "" to keyTitles, "" to keyAttribute,
        "" to keyObject, "" to keyTypes, "" to keyFromSource,
        "" to keyWithoutParam, "" to keyIsToMin, "" to keyPicList,
        "" to keyExtra, "" to keyIsPrivate, "" to keyIsSayhi,
        "" to keyImGroupType, "" to keyUrl, "" to keyWebType,
        "" to phoneRegionType, "" to allSize, "" to keyJoinRoom,
    )

    /**
     * Returns null for any path not in the table, so callers need a fallback when no key is found.
     */
    fun lookupKey(h5Path: String): String? = h5KeyMap[h5Path]
}
