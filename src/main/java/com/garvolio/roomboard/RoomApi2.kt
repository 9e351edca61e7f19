/*
 * Wraps three room-related HTTP calls in a stateless singleton: posting a chat message, reading
 * the block-notice time and sending a welcome. Each call gets the shared MuaHttpClient instance
 * and builds a request. It then hands the caller's callback to ObjectCallBackConvert, together
 * with the class the reply is parsed into. The GET and POST calls first register their path with
 * RequestFactory under the caller's group object.
 */
package com.garvolio.roomboard

import com.alibaba.fastjson.JSON
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.roomboard.entity.MuaBlockRoomNoticeTimeEntity
import com.garvolio.roomboard.entity.MuaRoomUtilDto
import response.BlockRoomNoticeTimeRet

object RoomApi2 {

    /**
     * 发消息
     */
    fun sendMsgRoom(anchorId: Long,
                    content: String?,
                    liveType: Int,
                    roomId: Long,
                    atUids: String?,
                    type: Int,
                    callback: ObjectCallback<MuaHttpNone>?) {
        // Each argument becomes a named parameter in the order listed, and the nullable content
        // and atUids are passed as they are. The reply is converted as MuaHttpCommonRet before it
        // reaches the callback.
        MuaHttpClient.getInstance().requestRaw("/api/live/sendMsgRoom", "/api/live/sendMsgRoom")
                .params("anchorId", anchorId)
                .params("content", content)
                .params("liveType", liveType)
                .params("roomId", roomId)
                .params("atUids", atUids)
                .params("type", type)
                .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    fun getBlockRoomNoticeTime(group: Any, callback: ObjectCallback<MuaBlockRoomNoticeTimeEntity>?) {
        // The path is given twice: once as the request URL, and once to RequestFactory.register
        // along with the group, whose result is the last argument.
        MuaHttpClient.getInstance().requestGet("/gateway/org/room/getBlockRoomNoticeTime", RequestFactory.instance.register(group, "/gateway/org/room/getBlockRoomNoticeTime"))
                .execute(ObjectCallBackConvert(callback, BlockRoomNoticeTimeRet::class.java))
    }

    //欢迎进房
    fun sendWelcome(group: Any?,
                    roomId: Long,
                    uid: Long,
                    callback: ObjectCallback<MuaHttpNone>?) {
        val muaRoomUtilDto = MuaRoomUtilDto()
        muaRoomUtilDto.roomId = roomId
        muaRoomUtilDto.uid = uid
        // fastjson writes the DTO's roomId and uid properties into the JSON text used as the POST
        // body. For example, roomId 5 and uid 7 give an object holding those two numbers.
        val body = JSON.toJSONString(muaRoomUtilDto)
        MuaHttpClient.getInstance()
                .requestPost("/gateway/org/room/util/sendWelcome", body, null, RequestFactory.instance.register(group, "/gateway/org/room/util/sendWelcome"))
                .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

}
