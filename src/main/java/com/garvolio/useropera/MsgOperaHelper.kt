package com.garvolio.useropera

import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basemodel.model.MuaSingleString
import com.garvolio.basemodel.model.MuaSingleString_Ret
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.msgcontrol.model.MuRecommendEntity
import com.garvolio.msgcontrol.model.MuRecommendEntity_Ret
import com.garvolio.msgcontrol.model.MuaNoticeEntity
import com.garvolio.msgcontrol.model.MuaNoticeEntity_RetArr
import com.garvolio.msgcontrol.model.MuaSystemNoticeEntity
import com.garvolio.msgcontrol.model.MuaSystemNoticeEntity_RetArr

/**
 * The requests of the notice lists: the system notice types and their notices, the recommended
 * new users, marking messages read and deleting notices, and the check a chat text passes before
 * it is sent. No file in the tree names these paths, so they are the ones below. A group passed
 * in registers the request for cancelling with it (RequestFactory).
 */
object MsgOperaHelper {

    /**
     * The same object, for callers that reach the helper through an instance.
     */
    @JvmField
    val instance: MsgOperaHelper = this

    /**
     * Marks messages read. type is the kind of message (0 all, 3 a system notice type, 6 a
     * recommended user, or a SlotCodes value); id is the one to mark, -1 every one of that kind.
     */
    fun setMsgRead(group: Any?, id: Long, type: Int, callback: ObjectCallback<MuaHttpNone>?) {
        val url = "/gateway/org/message/setMsgRead"
        HttpClient.getInstance()
            .requestRaw(url, RequestFactory.register(group, url))
            .params("id", id)
            .params("type", type)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * One page of recommended new users, pushTime being the cursor the last page gave (null for
     * the newest).
     */
    fun queryPushes(group: Any?, pushTime: String?, callback: ObjectCallback<MuRecommendEntity>?) {
        val url = "/gateway/org/message/queryNewUserPush"
        val request = HttpClient.getInstance().requestRaw(url, RequestFactory.register(group, url))
        pushTime?.let { request.params("pushTime", it) }
        request.execute(ObjectCallBackConvert(callback, MuRecommendEntity_Ret::class.java))
    }

    /**
     * The system notice types, each with its unread count and latest notice.
     */
    fun loadSystemNoticeTypes(callback: ListCallback<MuaSystemNoticeEntity>?) {
        val url = "/gateway/org/message/getSystemNoticeList"
        HttpClient.getInstance()
            .requestRaw(url, url)
            .execute(ArrayResponseCallback(callback, MuaSystemNoticeEntity_RetArr::class.java))
    }

    /**
     * One page of the notices of a type (noticeId; null or 0 for every type).
     */
    fun loadNoticeList(group: Any?, noticeId: Long?, page: Int, size: Int, callback: ListCallback<MuaNoticeEntity>?) {
        val url = "/gateway/org/message/getNoticeList"
        HttpClient.getInstance()
            .requestRaw(url, RequestFactory.register(group, url))
            .params("noticeId", noticeId ?: 0L)
            .params("page", page)
            .params("size", size)
            .execute(ArrayResponseCallback(callback, MuaNoticeEntity_RetArr::class.java))
    }

    /**
     * Deletes the notice id of type noticeId; id -1 deletes every notice of that type.
     */
    fun deleteNotice(id: Long, noticeId: Long, callback: ObjectCallback<MuaHttpNone>?) {
        val url = "/gateway/org/message/delNotice"
        HttpClient.getInstance()
            .requestRaw(url, url)
            .params("id", id)
            .params("noticeId", noticeId)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * Passes a chat text through the server's check; the text to send comes back as the value.
     */
    fun sendText(content: String, callback: ObjectCallback<MuaSingleString>?) {
        val url = "/gateway/org/message/filterText"
        HttpClient.getInstance()
            .requestRaw(url, url)
            .params("content", content)
            .execute(ObjectCallBackConvert(callback, MuaSingleString_Ret::class.java))
    }
}
