/*
 * Wraps the guild endpoints of the gateway, each behind one method of a stateless singleton, so
 * calls can be made in any order. Callback methods take one of two paths: POST methods serialize a
 * map to a JSON string body, and GET methods attach a single query parameter. Both then hand the
 * response to a converter that parses it into a result class and passes the payload to the
 * caller's callback. Suspend methods build a GET on Dispatchers.IO and return a Flow from the
 * shared request helpers. Every endpoint path is passed twice, as the URL and again as the last
 * argument of the request builder.
 */
package com.garvolio.guild

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.buildGetRequest
import com.garvolio.basis.http.suspendRequest
import com.garvolio.basis.http.suspendRequestArr
import com.garvolio.guild.entity.MuaContractRuleEntity
import com.garvolio.guild.entity.MuaGuildDetailEntity
import com.garvolio.guild.entity.MuaGuildInfoEntity
import com.garvolio.guild.entity.MuaGuildRankListVo
import com.garvolio.guild.entity.MuaGuildRoleEntity
import com.garvolio.guild.entity.MuaGuildRoomInfoEntity
import com.garvolio.guild.entity.MuaGuildRoomVo
import com.garvolio.guild.entity.MuaRoomMemberVo
import guildret.MuaGuildDetailRet
import guildret.MuaGuildInfoRet
import guildret.MuaGuildRankListRet
import guildret.MuaGuildRoomInfoRet
import guildret.MuaGuildRoomListRet
import guildret.MuaRoomMemberListRet
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers

/**
 * 家族功能
 */
object GuildApi {

    /**
     * 编辑家族信息
     * @param guildId Long 家族id
     * @param summary String
     * @param callback ObjectCallback<String>?
     */
    fun editGuildInfo(guildId: Long, summary: String, callback: ObjectCallback<String>?) {
        // Map keys become the JSON field names, so renaming a key changes what the server
        // receives; guildId 12 and summary "hi" yield an object holding "guildId":12 as a number
        // and "summary":"hi".
        val param = mapOf(
            "guildId" to guildId,
            "summary" to summary
        )
        val paramStr = JSON.toJSONString(param)
        // The JSON string is the request body; the empty HttpParams adds no form or query fields.
        MuaHttpClient.getInstance()
            .requestPost("/gateway/auth/guild/editGuildInfo", paramStr, HttpParams(), "/gateway/auth/guild/editGuildInfo")
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    /**
     * 家族成员列表
     * @param pageNum Int
     * @param pageSize Int
     * @param guildId Long
     * @param callback ListCallback<MuaRoomMemberVo>?
     */
    fun queryGuildMembers(pageNum: Int, pageSize: Int, guildId: Long, callback: ListCallback<MuaRoomMemberVo>?) {
        // The paging values go in the JSON body as plain numbers, unchanged, so the caller's
        // numbering is the one the server sees.
        val param = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "guildId" to guildId
        )
        val paramStr = JSON.toJSONString(param)
        // ArrayResponseCallback parses the reply as MuaRoomMemberListRet and feeds its list to the
        // ListCallback; queryRoomMembers reuses this same result class.
        MuaHttpClient.getInstance()
            .requestPost("/gateway/auth/guild/queryGuildMembers", paramStr, HttpParams(), "/gateway/auth/guild/queryGuildMembers")
            .execute(ArrayResponseCallback<MuaRoomMemberVo>(callback, MuaRoomMemberListRet::class.java))
    }

    /**
     * 房间信息
     * @param roomId Long
     * @param callback ObjectCallback<MuaGuildRoomInfoEntity>?
     */
    fun queryRoomInfo(roomId: Long, callback: ObjectCallback<MuaGuildRoomInfoEntity>?) {
        // GET request: roomId travels as a query parameter rather than in a JSON body.
        MuaHttpClient.getInstance()
            .requestGet("/gateway/auth/guild/queryRoomInfo", "/gateway/auth/guild/queryRoomInfo")
            .params("roomId", roomId)
            .execute(ObjectCallBackConvert(callback, MuaGuildRoomInfoRet::class.java))
    }

    /**
     * 家族影响力排行
     * @param pageNum Int
     * @param pageSize Int
     * @param callback ListCallback<MuaGuildRankListVo>?
     */
    fun queryGuildInfluence(pageNum: Int, pageSize: Int, callback: ListCallback<MuaGuildRankListVo>?) {
        val param = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        val paramStr = JSON.toJSONString(param)
        // The path uses the "qry" spelling, not the method name, and it must match the server
        // route exactly.
        MuaHttpClient.getInstance()
            .requestPost("/gateway/auth/guild/qryGuildInfluence", paramStr, HttpParams(), "/gateway/auth/guild/qryGuildInfluence")
            .execute(ArrayResponseCallback<MuaGuildRankListVo>(callback, MuaGuildRankListRet::class.java))
    }

    /**
     * 主播签约某家族。
     * @param contractId Long 契约id
     * @param roomId Long 房间id
     * @param callback ObjectCallback<String>?
     */
    fun anchorSignContract(contractId: Long, roomId: Long, callback: ObjectCallback<String>?) {
        // Both ids go in one body, so a signing names the contract and the room together.
        val param = mapOf(
            "contractId" to contractId,
            "roomId" to roomId
        )
        val paramStr = JSON.toJSONString(param)
        MuaHttpClient.getInstance()
            .requestPost("/gateway/auth/guild/anchorSignContract", paramStr, HttpParams(), "/gateway/auth/guild/anchorSignContract")
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    /**
     * 家族详情
     * @param guildId Long
     * @param callback ObjectCallback<MuaGuildDetailEntity>?
     */
    fun queryGuildDetailInfo(guildId: Long, callback: ObjectCallback<MuaGuildDetailEntity>?) {
        // Like queryRoomInfo, guildId is sent as a query parameter and the reply is parsed as
        // MuaGuildDetailRet.
        MuaHttpClient.getInstance()
            .requestGet("/gateway/auth/guild/qryGuildDetailInfo", "/gateway/auth/guild/qryGuildDetailInfo")
            .params("guildId", guildId)
            .execute(ObjectCallBackConvert(callback, MuaGuildDetailRet::class.java))
    }

    /**
     * 契约条款
     */
    suspend fun queryContractRules(): Flow<List<MuaContractRuleEntity>?> = withContext(Dispatchers.IO) {
        // Runs inside withContext(Dispatchers.IO); the null argument means no request parameters
        // are attached.
        val request = buildGetRequest<MuaContractRuleEntity>("/gateway/auth/guild/queryContractRule", null, "/gateway/auth/guild/queryContractRule")
        // The Class argument gives the helper the element type at runtime; the result is a Flow of
        // a nullable list.
        request.suspendRequestArr(MuaContractRuleEntity::class.java)
    }

    /**
     * 是否有新消息
     */
    suspend fun hasNewMessage(): Flow<Boolean> = withContext(Dispatchers.IO) {
        val request = buildGetRequest<Boolean>("/gateway/auth/guild/existNewMessage", null, "/gateway/auth/guild/existNewMessage")
        // Returns a Flow<Boolean> parsed with Boolean::class.java; unlike the other suspend
        // methods, the element type is not nullable.
        request.suspendRequest(Boolean::class.java)
    }

    /**
     * 家族房间列表
     * @param guildId Long
     * @param pageNum Int
     * @param pageSize Int
     * @param callback ListCallback<MuaGuildRoomVo>?
     */
    fun queryGuildRooms(guildId: Long, pageNum: Int, pageSize: Int, callback: ListCallback<MuaGuildRoomVo>?) {
        // Here the map is named body and the JSON string param, the reverse of the names in the
        // other POST methods, but the request is built the same way.
        val body = mapOf(
            "guildId" to guildId,
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        val param = JSON.toJSONString(body)
        MuaHttpClient.getInstance()
            .requestPost("/gateway/auth/guild/queryGuildRooms", param, HttpParams(), "/gateway/auth/guild/queryGuildRooms")
            .execute(ArrayResponseCallback<MuaGuildRoomVo>(callback, MuaGuildRoomListRet::class.java))
    }

    /**
     * 房间成员列表
     * @param pageNum Int
     * @param pageSize Int
     * @param roomId Long
     * @param callback ListCallback<MuaRoomMemberVo>?
     */
    fun queryRoomMembers(pageNum: Int, pageSize: Int, roomId: Long, callback: ListCallback<MuaRoomMemberVo>?) {
        // Same body shape as queryGuildMembers, with roomId instead of guildId, so members are
        // filtered by room rather than guild.
        val param = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "roomId" to roomId
        )
        val paramStr = JSON.toJSONString(param)
        MuaHttpClient.getInstance()
            .requestPost("/gateway/auth/guild/queryRoomMembers", paramStr, HttpParams(), "/gateway/auth/guild/queryRoomMembers")
            .execute(ArrayResponseCallback<MuaRoomMemberVo>(callback, MuaRoomMemberListRet::class.java))
    }

    /**
     * 家族内角色信息
     */
    suspend fun queryUseRole(): Flow<MuaGuildRoleEntity?> = withContext(Dispatchers.IO) {
        // Takes no arguments, so the server decides which user's role is returned; the Flow
        // element is nullable.
        val request = buildGetRequest<MuaGuildRoleEntity>("/gateway/auth/guild/queryUseRole", null, "/gateway/auth/guild/queryUseRole")
        request.suspendRequest(MuaGuildRoleEntity::class.java)
    }

    /**
     * 家族信息
     * @param guildId Long 家族id
     * @param callback ObjectCallback<MuaGuildInfoEntity>?
     */
    fun queryGuildInfo(guildId: Long, callback: ObjectCallback<MuaGuildInfoEntity>?) {
        // GET with guildId as a query parameter; the reply is parsed as MuaGuildInfoRet, which is
        // lighter than the detail endpoint used by queryGuildDetailInfo.
        MuaHttpClient.getInstance()
            .requestGet("/gateway/auth/guild/queryGuildInfo", "/gateway/auth/guild/queryGuildInfo")
            .params("guildId", guildId)
            .execute(ObjectCallBackConvert(callback, MuaGuildInfoRet::class.java))
    }

}
