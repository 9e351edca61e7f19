/*
 * Reports room events through trackEvent. Gift sending, room entry and leaving each build a fresh
 * map keyed by roomID, room_type and room_enter_source plus fields for that event, while the party
 * and list views send no parameters.
 */
package com.garvolio.embeddingpoints.util

import tracking.EmbeddingPageIds

/**
 * The gift receiver uid is taken as a String, unlike the Long room and gift ids, and is sent under
 * gift_userID as given.
 */
fun EmbeddingPageIds.sendRoomGift(
    roomId: Long,
    roomType: Int,
    roomEnterSource: Int,
    giftSource: Int,
    giftUserId: String,
    ifFirst: Int,
    giftId: Long,
    giftPrice: Double,
    giftSum: Int
) {
    val params: MutableMap<String, Any> = HashMap()
    params["roomID"] = roomId
    //房间类型
    params["room_type"] = roomType
    //房间页进入渠道
    params["room_enter_source"] = roomEnterSource
    // 礼物来源页面 全局 房间
    params["gift_source"] = giftSource
    //礼物接受者uid
    params["gift_userID"] = giftUserId
    //是否为首刀
    params["if_first"] = ifFirst
    //礼物id
    params["gift_id"] = giftId
    //礼物价格
    params["gift_price"] = giftPrice
    //礼物数量
    params["gift_sum"] = giftSum
    trackEvent("room_gift_send", params)
}

/**
 * 房间广场曝光
 */
fun EmbeddingPageIds.roomPartyView() {
    trackEvent("room_party_view")
}

/**
 * 房间入口
 */
fun EmbeddingPageIds.roomEntry(roomId: Long, roomType: Int, roomEnterSource: Int) {
    // An entry whose enter source equals ErrorCodes.ErrorType.ignoredType() returns before any map
    // is built, so no room_entry event is sent for it.
    if (roomEnterSource == ErrorCodes.ErrorType.ignoredType()) return
    val params: MutableMap<String, Any> = HashMap()
    params["roomID"] = roomId
    //房间类型
    params["room_type"] = roomType
    //房间页进入渠道
    params["room_enter_source"] = roomEnterSource
    trackEvent("room_entry", params)
}

/**
 * 房间列表曝光
 */
fun EmbeddingPageIds.roomListView() {
    trackEvent("room_list_view")
}

/**
 * 离开房间
 */
fun EmbeddingPageIds.roomLeave(
    roomId: Long,
    roomType: Int,
    roomEnterSource: Int,
    duration: Long,
    giftSendCnt: Int,
    speakSendCnt: Int,
    followCnt: Int
) {
    // Duration and the gift, speak and follow counts come from the caller and are sent unchanged;
    // nothing here measures or checks them.
    val params: MutableMap<String, Any> = HashMap()
    params["roomID"] = roomId
    /**
     * 房间类型
     */
    params["room_type"] = roomType
    /**
     *  房间页进入渠道
     */
    params["room_enter_source"] = roomEnterSource
    /**
     * 停留时长
     */
    params["duration"] = duration
    //房间内发送礼物条数
    params["gift_send_cnt"] = giftSendCnt
    //房间内文字聊天条数
    params["speak_send_cnt"] = speakSendCnt
    //房间内关注人数
    params["follow_cnt"] = followCnt
    trackEvent("room_leave", params)
}
