/*
 * Reacts to user status updates from a flow by recording the status's room id on the activity and
 * refreshing the room status view. When shouldSendCard is true and the status has photos or tags,
 * it also inserts a local message into the chat list. That message has type 1403, and its content
 * is the whole status converted to JSON.
 */
package com.garvolio.im.activity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.userrelation.entity.MuaUserStatusEntity
import java.util.Date
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用户状态收集器
 */
internal class MuaImChatActivityStatusCollector(
    private val activity: MuaImChatActivity,
    private val shouldSendCard: Boolean
) : FlowCollector<MuaUserStatusEntity?> {

    override suspend fun emit(value: MuaUserStatusEntity?) {
        handleUserStatus(value)
    }

    private suspend fun handleUserStatus(muaUserStatusEntity: MuaUserStatusEntity?) {
        // A null status is ignored entirely. Neither the room id nor the view changes.
        if (muaUserStatusEntity == null) return
        MuaImChatActivity.setLastRequestId(activity, muaUserStatusEntity.roomId)
        activity.refreshRoomStatusView()
        if (!shouldSendCard) return
        // The card is skipped only when photos are null or empty and tags is also null. Photos
        // alone or tags alone are enough to send it.
        if (muaUserStatusEntity.photos.isNullOrEmpty() && muaUserStatusEntity.tags == null) return
        val imMessage = MuaImMessage().apply {
            // The message is stamped with the current time on the device clock.
            createTime = Date(System.currentTimeMillis())
            jsonMsg = JSONObject().apply {
                put("messageType", 1403)
                put("messageContent", JSON.toJSON(muaUserStatusEntity))
            }
        }
        // Locking on the adapter class serializes this insertion with any other code that
        // synchronizes on the same class object.
        synchronized(ChatMsgListAdapter::class.java) {
            MuaImChatActivity.getAdapter(activity)?.addMessage(imMessage)
        }
    }

}
