package com.garvolio.embeddingpoints.util

import tracking.EmbeddingPageIds

/**
 * 关注
 *
 * @param followAction    关注类型
 * @param followUserId    关注目标userID
 * @param ifFollower      是否已是粉丝
 * @param followSource    关注渠道
 * @param followCount     目标用户被关注量
 */

 fun EmbeddingPageIds.reportFollow(
    followAction: Int,
    followUserId: Long,
    ifFollower: Int,
    followSource: Int,
    followCount: Long) {

    // followAction and ifFollower are sent as plain Ints, so their meaning rests on the caller's
    // encoding. followCount is a Long.
    val params: MutableMap<String, Any> = HashMap()
    // 关注
    params["follow_action"] = followAction
    // 被关注userId
    params["follow_UserId"] = followUserId
    // 是否已经是粉丝
    params["if_follower"] = ifFollower
    // 关注渠道
    params["follow_source"] = followSource
    // 被关注者的被关注数
    params["follow_count"] = followCount
    // 埋点上报
    trackEvent("follow", params)
}
