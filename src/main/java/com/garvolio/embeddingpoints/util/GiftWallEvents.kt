/*
 * Reports gift wall events through trackEvent; only the view event carries a parameter, its entry
 * source, while the list, gift and top-click events send just the event name.
 */
package com.garvolio.embeddingpoints.util

import tracking.EmbeddingPageIds

/**
 * 礼物墙礼物列表
 */
fun EmbeddingPageIds.giftWallList() {
    trackEvent("giftwall_list")
}

/**
 * 礼物墙送礼物道具
 */
fun EmbeddingPageIds.giftWallGift() {
    trackEvent("giftwall_gift")
}

/**
 * 礼物墙查看
 */
fun EmbeddingPageIds.giftWallView(source: Int) {
    val params: MutableMap<String, Any> = HashMap()
    //礼物墙查看入口
    params["giftwall_view_source"] = source
    trackEvent("giftwall_view", params)
}

/**
 * 礼物墙顶部点击
 */
fun EmbeddingPageIds.giftWallTopClick() {
    trackEvent("giftwall_top_click")
}
