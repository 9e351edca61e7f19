/*
 * Reports group chat message, join and quit events; each builds a map of the group chat id and
 * uid, adds the message type for messages, and passes it to trackEvent.
 */
package com.garvolio.embeddingpoints.util

import com.garvolio.framework.utils.LogUtil
import tracking.EmbeddingPageIds

fun EmbeddingPageIds.groupChatMsg(
    groupChatId: Long,
    uid: Long,
    msgType: Int
) {
    val params: MutableMap<String, Any> = HashMap()
    params["groupchat_id"] = groupChatId
    params["uid"] = uid
    params["msg_type"] = msgType
    trackEvent("groupchat_msg", params)
}

/**
 * 点击加入群聊
 */
fun EmbeddingPageIds.groupChatJoined(groupChatId: Long, uid: Long) {
    val params: MutableMap<String, Any> = HashMap()
    params["groupchat_id"] = groupChatId
    params["uid"] = uid
    trackEvent("groupchat_joined", params)
}

/**
 * 点击退出群聊
 */
fun EmbeddingPageIds.groupChatQuit(groupChatId: Long, uid: Long) {
   // Only the quit event is wrapped this way: any Exception from building the map or from
   // trackEvent is logged under the EPUtil tag instead of reaching the caller.
   try {
       val params: MutableMap<String, Any> = HashMap()
       params["groupchat_id"] = groupChatId
       params["uid"] = uid
       trackEvent("groupchat_quit", params)
   }catch (e:Exception){
       LogUtil.errorTag("EPUtil",e.message)
   }
}
