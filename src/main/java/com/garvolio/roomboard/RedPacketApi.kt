/*
 * Wraps the red packet HTTP endpoints around the shared HttpClient. The callback methods build a
 * GET or POST request and attach their parameters. Each then hands the response to a converter
 * that parses it with the given wrapper class before the callback receives it. getRedRules is the
 * coroutine variant and returns its result instead of calling back.
 */
package com.garvolio.roomboard

import com.alibaba.fastjson.JSON
import com.garvolio.basemodel.model.MuaBoolean_Ret
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.buildGetRequest
import com.garvolio.basis.http.suspendRequestArr
import com.garvolio.muacommon.model.MuaRedPacketEntity
import com.garvolio.muacommon.model.MuaRedPacketEntity_Ret
import com.garvolio.roomboard.entity.RedRuleEntity
import com.garvolio.roomboard.modelvo.MuaRedPacketRecRecordEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.RedPacketRecordListRet

object RedPacketApi {

    /**
     * The packet id is sent as a query parameter, and the reply is parsed through
     * MuaRedPacketEntity_Ret.
     */
    fun openRedPacket(redPacketId: Long, callback: ObjectCallback<MuaRedPacketEntity>?) {
        HttpClient.getInstance()
            .requestGet(
                "/gateway/org/RedPacket/openRedPacket",
                "/gateway/org/RedPacket/openRedPacket",
            )
            .params("redPacketId", redPacketId)
            .execute(ObjectCallBackConvert(callback, MuaRedPacketEntity_Ret::class.java))
    }

    fun sendRedPacket(
        redAmount: Long,
        redId: Long,
        roomId: Long,
        redNum: Int,
        useScene: Int,
        type: Int = 2,
        callback: ObjectCallback<String>?,
    ) {
        // fastjson serializes all six fields into one JSON body, and type defaults to 2 when the
        // caller leaves it out.
        val body = JSON.toJSONString(
            mapOf(
                "redAmount" to redAmount,
                "redId" to redId,
                "redNum" to redNum,
                "roomId" to roomId,
                "useScene" to useScene,
                "type" to type,
            )
        )
        // The parameters travel in the JSON body, so an empty HttpParams is passed.
        HttpClient.getInstance()
            .requestPost(
                "/gateway/org/RedPacket/sendRedPacket",
                body,
                com.lzy.okgo.model.HttpParams(),
                "/org/RedPacket/sendRedPacket",
            )
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    /**
     * Unlike the other callback methods, this one takes a non-null callback.
     */
    fun checkRedPacketAuth(roomId: Long, callback: ObjectCallback<Boolean>) {
        HttpClient.getInstance()
            .requestGet(
                "/gateway/org/RedPacket/authRed",
                "/gateway/org/RedPacket/authRed"
            )
            .params("roomId", roomId)
            .execute(ObjectCallBackConvert(callback, MuaBoolean_Ret::class.java))
    }

    fun getRedPacketRecords(
        redPacketId: Long,
        callback: ListCallback<MuaRedPacketRecRecordEntity>?
    ) {
        // The records are parsed as a list through RedPacketRecordListRet and delivered to a
        // ListCallback.
        HttpClient.getInstance()
            .requestGet(
                "/gateway/org/RedPacket/redPacketRecord",
                "/gateway/org/RedPacket/redPacketRecord"
            )
            .params("redPacketId", redPacketId)
            .execute(ArrayResponseCallback(callback, RedPacketRecordListRet::class.java))
    }

    /**
     * withContext(Dispatchers.IO) runs the request off the caller's dispatcher, so a coroutine on
     * the main thread can call this directly.
     */
    suspend fun getRedRules() = withContext(Dispatchers.IO) {
        buildGetRequest<RedRuleEntity>("/gateway/org/RedPacket/queryRedRule", null, "/gateway/org/RedPacket/queryRedRule").suspendRequestArr(RedRuleEntity::class.java)
    }
}
