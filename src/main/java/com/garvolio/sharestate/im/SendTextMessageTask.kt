/*
 * Sends plain text with its isTop flag through the shared JSON-envelope route, then logs the
 * returned message and posts it on the default EventBus for listeners.
 */
package com.garvolio.sharestate.im

import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.socket.IMUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.sharestate.im.entity.MuaMsgTextBean

import org.greenrobot.eventbus.EventBus

suspend fun sendTextMessage(
    content: String,
    isTop: Boolean,
    groupOrUid: Long,
    isGroup: Boolean,
    extraInfo: JSONObject,
    pushConten: String
) {
    val tempBean = MuaMsgTextBean().apply {
        txt = content
        this.isTop = isTop
    }
    val msg = JSONObject()
    // The value 8 is the only field that separates this envelope from the ones built by the other
    // senders.
    msg["messageType"] = 8
    msg["messageContent"] = tempBean
    val rongMessage =
        IMUtil.sendTextMessage(
            groupOrUid, isGroup, msg,
            extraInfo,
            pushConten
        )
    LogUtil.logInfo("MuaImMessageShareState", "==发送 sendTextMessage $rongMessage")
    EventBus.getDefault().post(rongMessage)
}
