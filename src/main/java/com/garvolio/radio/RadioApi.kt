/*
 * Wraps the gateway endpoints for broadcast emoji replies and user broadcast messages in one
 * stateless singleton. The callback-style methods build a request through HttpClient.getInstance()
 * and pass the response to a converting callback. That callback parses it into a wrapper type,
 * such as EmojiPackListRet or MuaUserBroMessageVo_Ret, before the caller's callback sees it. The
 * two suspend methods switch to Dispatchers.IO, build a GET request with buildGetRequest and
 * return the Flow made by suspendRequestArr. The object keeps no fields, so its methods can be
 * called in any order.
 */
package com.garvolio.radio

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.buildGetRequest
import com.garvolio.basis.http.suspendRequestArr
import com.garvolio.radio.entity.MuaAppUserReplyVo
import com.garvolio.radio.entity.MuaBroadcastEmojiReplyUserVo
import com.garvolio.radio.entity.MuaEmojiPackVo
import com.garvolio.radio.entity.MuaUserBroMessageVo_Ret
import com.garvolio.radio.entity.MuaUserBroadcastListVo
import emoji.EmojiPackListRet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

object RadioApi {

    /**
     * 删除广播Emoji评论
     * @param broadcastId 广播ID
     * @param emojiId Emoji ID
     * @param emojiContent Emoji内容
     * @param callback 回调
     */
    fun deleteEmojiReply(broadcastId: Long, emojiId: Long, emojiContent: String, callback: ListCallback<MuaEmojiPackVo>?) {
        // The three values go into the JSON request body, not the query string; for example
        // broadcastId 5 and emojiId 2 become a JSON object with the keys broadcastId, emojiId and
        // emojiContent.
        val params = mapOf(
            "broadcastId" to broadcastId,
            "emojiId" to emojiId,
            "emojiContent" to emojiContent
        )
        val paramsJson = JSON.toJSONString(params)
        // This HttpParams stays empty, so all request data travels in paramsJson.
        val httpParams = HttpParams()

        // ArrayResponseCallback parses the reply as EmojiPackListRet and reports to the given
        // ListCallback<MuaEmojiPackVo>, so a delete answers with emoji pack items rather than a
        // bare status.
        HttpClient.getInstance()
            .requestPost("/gateway/gamemulti/broadcastReply/delEmojiReply", paramsJson, httpParams, "/gateway/gamemulti/broadcastReply/delEmojiReply")
            .execute(ArrayResponseCallback(callback, EmojiPackListRet::class.java))
    }

    /**
     * 获取广播Emoji回复详情
     * @param broadcastId 广播ID
     * @param emojiId Emoji ID
     */
    suspend fun fetchEmojiReplies(broadcastId: Long, emojiId: Long): Flow<List<MuaAppUserReplyVo>> {
        // The request is built and started on the IO dispatcher, and the Flow is the result of
        // this block.
        return withContext(Dispatchers.IO) {
            val params = HttpParams()
            // Both ids are sent as query parameters of the GET request.
            params.put("broadcastId", broadcastId)
            params.put("emojiId", emojiId)

            val request = buildGetRequest<MuaAppUserReplyVo>("/gateway/gamemulti/broadcastReply/getBroadcastEmojiReplyDetail", params, "/gateway/gamemulti/broadcastReply/getBroadcastEmojiReplyDetail")
            // The response is read as an array of MuaAppUserReplyVo, and the Flow emits it as a
            // list.
            request.suspendRequestArr(MuaAppUserReplyVo::class.java)
        }
    }

    /**
     * 添加广播Emoji评论
     * @param broadcastId 广播ID
     * @param emojiId Emoji ID
     * @param emojiContent Emoji内容
     * @param callback 回调
     */
    fun addEmojiReply(broadcastId: Long, emojiId: Long, emojiContent: String, callback: ListCallback<MuaEmojiPackVo>?) {
        // This body is built exactly as in deleteEmojiReply; only the endpoint path differs.
        val params = mapOf(
            "broadcastId" to broadcastId,
            "emojiId" to emojiId,
            "emojiContent" to emojiContent
        )
        val paramsJson = JSON.toJSONString(params)
        val httpParams = HttpParams()
        // The response is parsed the same way as a delete, so the callback again receives
        // MuaEmojiPackVo items.
        HttpClient.getInstance()
            .requestPost("/gateway/gamemulti/broadcastReply/addEmojiReply", paramsJson, httpParams, "/gateway/gamemulti/broadcastReply/addEmojiReply")
            .execute(ArrayResponseCallback(callback, EmojiPackListRet::class.java))
    }

    /**
     * 获取广播Emoji反应用户列表
     * @param broadcastId 广播ID
     */
    suspend fun fetchEmojiReplyUsers(broadcastId: Long): Flow<List<MuaBroadcastEmojiReplyUserVo>> {
        // Only the broadcast id is needed here, unlike fetchEmojiReplies, which also filters by
        // emoji.
        return withContext(Dispatchers.IO) {
            val params = HttpParams()
            params.put("broadcastId", broadcastId)

            val request = buildGetRequest<MuaBroadcastEmojiReplyUserVo>("/gateway/gamemulti/broadcastReply/getBroadcastEmojiReply", params, "/gateway/gamemulti/broadcastReply/getBroadcastEmojiReply")
            // Each element of the returned array becomes one MuaBroadcastEmojiReplyUserVo in the
            // emitted list.
            request.suspendRequestArr(MuaBroadcastEmojiReplyUserVo::class.java)
        }
    }

    /**
     * 获取用户广播消息列表 (分页加载)
     * @param lastId 分页游标
     * @param size 每页加载数量
     * @param callback 回调
     */
    fun getUserBroadcastList(lastId: Long, size: Long, callback: ObjectCallback<MuaUserBroadcastListVo>?) {
        // Cursor paging: lastId and size travel as query parameters. ObjectCallBackConvert parses
        // MuaUserBroMessageVo_Ret before calling the ObjectCallback<MuaUserBroadcastListVo>.
        HttpClient.getInstance()
            .requestGet("/gateway/gamemulti/userBroMsg/list", "/gateway/gamemulti/userBroMsg/list")
            .params("lastId", lastId)
            .params("size", size)
            .execute(ObjectCallBackConvert(callback, MuaUserBroMessageVo_Ret::class.java))
    }

    /**
     * 删除用户广播消息
     * @param msgId 消息 ID
     * @param callback 回调
     */
    fun deleteUserBroadcast(msgId: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // Unlike the list call, this uses requestRaw with msgId as its only parameter, and parses
        // the reply as MuaHttpCommonRet.
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userBroMsg/delete", "/gateway/gamemulti/userBroMsg/delete")
            .params("msgId", msgId)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 发送用户广播到厅内
     * @param roomId 厅ID
     * @param content 广播文本内容
     * @param callback 回调
     */
    fun sendUserBroadcast(roomId: Long, content: String, callback: ObjectCallback<MuaHttpNone>?) {
        // Same request shape as the delete call, carrying the target roomId and the text content
        // as two parameters.
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userBroMsg/send", "/gateway/gamemulti/userBroMsg/send")
            .params("roomId", roomId)
            .params("content", content)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }
}
