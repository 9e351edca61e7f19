package com.garvolio.embeddingpoints.util

import tracking.EmbeddingPageIds

/**
 * 动态详情
 */
     fun EmbeddingPageIds.momentDetailView(){
        trackEvent("moment_detail_view")
}

/**
 * 点赞
 * @param momentId 被点赞动态
 * @param momentUserId 被点赞动态发布者ID
 */
fun EmbeddingPageIds.momentLike(momentId: Long, momentUserId: Long) {
    // Like and comment send the same two keys, so these events differ only by name.
    trackEvent("moment_like", hashMapOf("momentID" to momentId, "moment_userID" to momentUserId))
}

/**
 * 评论
 * @param momentId 被评论动态
 * @param momentUserId 被评论动态发布者ID
 */
fun EmbeddingPageIds.momentComment(momentId: Long, momentUserId: Long) {
    trackEvent("moment_comment", hashMapOf("momentID" to momentId, "moment_userID" to momentUserId))
}

/**
 * 动态关注页曝光
 */
fun EmbeddingPageIds.momentFollowView() {
    trackEvent("moment_follow_view")
}

/**
 * 动态发布
 */
fun EmbeddingPageIds.momentPost() {
    // momentID is always -1 here because the function takes no id, so this event cannot be tied to
    // a specific moment.
    trackEvent("moment_post", hashMapOf("momentID" to -1))
}

/**
 * 动态发现
 */
fun EmbeddingPageIds.momentDiscoveryView() {
    trackEvent("moment_discory_view")
}
