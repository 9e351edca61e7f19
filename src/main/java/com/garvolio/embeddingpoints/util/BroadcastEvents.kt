/*
 * Reports broadcast events through trackEvent: the view event sends no parameters, while the send
 * event puts the broadcast type and send channel into a new map.
 */
package com.garvolio.embeddingpoints.util

import tracking.EmbeddingPageIds

/**
 * 全局大喇叭页曝光
 */
fun EmbeddingPageIds.broadcastView() {
    trackEvent("broadcast_view")
}

/**
 * 小窗小卡片大喇叭
 */
fun EmbeddingPageIds.broadcastSend(broadcastType: Int, broadcastSendBy: Int) {
    val params: MutableMap<String, Any> = HashMap()
    /**
     * 广播类型
     */
    params["broadcast_type"] = broadcastType
    /**
     * 发送渠道
     */
    params["broadcast_sendby"] = broadcastSendBy
    trackEvent("broadcast_send", params)
}
