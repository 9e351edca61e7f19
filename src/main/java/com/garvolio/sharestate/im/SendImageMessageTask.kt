/*
 * Sends an image as a custom message: the URL and a caller-given subtype go into a bean, the bean
 * is wrapped in a JSON envelope and sent through IMUtil.sendTextMessage, and the returned message
 * is logged and posted on the default EventBus.
 */
package com.garvolio.sharestate.im

import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.socket.IMUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.sharestate.im.entity.MuaMsgImageBean

import org.greenrobot.eventbus.EventBus

suspend fun sendImageMessage(
    url: String,
    customizeMessageType: Int,
    groupOrUid: Long,
    isGroup: Boolean,
    extraInfo: JSONObject,
    pushConten: String
) {
    val tempBean = MuaMsgImageBean().apply {
        picUrlStr = url
        this.customizeMessageType = customizeMessageType
    }
    val msg = JSONObject()
    msg["messageType"] = 0 //自定义消息类型
    // Only the envelope's messageType separates this payload from the other senders, which all use
    // the same text-message route.
    msg["messageContent"] = tempBean

    val rongMessage =
        IMUtil.sendTextMessage(
            groupOrUid, isGroup, msg,
            extraInfo,
            pushConten
        )
    LogUtil.logInfo("MuaImMessageShareState", "==发送 sendImageMessage $rongMessage")
    EventBus.getDefault().post(rongMessage)
}
