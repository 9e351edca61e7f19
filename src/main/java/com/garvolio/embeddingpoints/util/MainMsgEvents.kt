/*
 * Reports message-list events through trackEvent; the message event picks its parameter set by
 * message type, while the AI popup and message view events send no parameters.
 */
package com.garvolio.embeddingpoints.util

import tracking.EmbeddingPageIds

/**
 * 消息列表发消息
 *
 *
 * @param chatSource        聊天渠道
 * @param msgUserId         消息发送者
 * @param msgType         消息类型
     *@param giftId        送礼物类型唯一标识
     *@param giftPrice        礼物价格
 */
fun EmbeddingPageIds.mainMsg(
    chatSource: Int,
    msgUserId: Long,
    msgType: Int,
    giftId: Long? = 0L,
    giftPrice: Double? = 0.0
) {
    // Gift fields are sent only for the gift message type, with null replaced by 0. A gift message
    // with null giftId and giftPrice still sends gift_id 0 and gift_price 0, while any other type
    // leaves out both keys even when values are passed.
    if (msgType == ResultCodes.Status.giftType()) {
        trackEvent(
            "main_msg", hashMapOf(
                "chat_source" to chatSource,
                "msg_userID" to msgUserId,
                "msg_type" to msgType,
                "gift_id" to (giftId ?: 0),
                "gift_price" to (giftPrice ?: 0),
            )
        )
    } else {
        trackEvent(
            "main_msg", hashMapOf(
                "chat_source" to chatSource,
                "msg_userID" to msgUserId,
                "msg_type" to msgType
            )
        )
    }
}

/**
 * AI 美女弹窗曝光
 */
fun EmbeddingPageIds.aiMsg(){
    trackEvent("ai_msg")
}

/**
 * 消息列表 陌生人列表 陌生人聊天
 */
fun EmbeddingPageIds.msgView() {
    trackEvent("msg_view")
}
