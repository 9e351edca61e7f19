/*
 * Sends a voice recording, given as a URL and duration text, through the shared JSON-envelope
 * route, then logs the returned message and posts it on the default EventBus.
 */
package com.garvolio.sharestate.im

import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.socket.IMUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.sharestate.im.entity.MuaMsgVoiceBean

import org.greenrobot.eventbus.EventBus

suspend fun sendVoiceMessage(
    recordUrl: String,
    time: String?,
    groupOrUid: Long,
    isGroup: Boolean,
    extraInfo: JSONObject,
    pushConten: String
) {
    val tempBean = MuaMsgVoiceBean().apply {
        setRecordUrl(recordUrl)
        // A null time is stored as an empty string, so this field of the bean is never null.
        this.time = time ?: ""
    }
    val msg = JSONObject()
    msg["messageType"] = 2
    msg["messageContent"] = tempBean
    val rongMessage =
        IMUtil.sendTextMessage(
            groupOrUid, isGroup, msg,
            extraInfo,
            pushConten
        )
    LogUtil.logInfo("MuaImMessageShareState", "==发送 sendVoiceMessage $rongMessage")
    EventBus.getDefault().post(rongMessage)
}
