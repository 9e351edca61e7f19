/*
 * Sends a tool payload the caller has already serialized: the JSON text goes unparsed into the
 * bean's txt field, so it travels as a string nested inside the outer envelope.
 */
package com.garvolio.sharestate.im

import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.socket.IMUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.sharestate.im.entity.MuaMsgChargeToolBean

import org.greenrobot.eventbus.EventBus

suspend fun sendToolMessage(
    groupOrUid: Long,
    isGroup: Boolean,
    extraInfo: JSONObject,
    pushConten: String,
    beanJson: String
) {
    val msg = JSONObject()
    msg["messageType"] = 1401
    val temBean = MuaMsgChargeToolBean().apply {
        txt = beanJson
    }
    msg["messageContent"] = temBean
    val message =
        IMUtil.sendTextMessage(
            groupOrUid, isGroup, msg,
            extraInfo,
            pushConten
        )
    // It is logged and posted in the same way as the other senders, so EventBus listeners receive
    // tool messages through the same path as text, image and voice ones.
    LogUtil.logInfo("MuaImMessageShareState", "==发送 sendToolMessage $message")
    EventBus.getDefault().post(message)
}
