/*
 * Wraps the chat room and chat message HTTP endpoints. Each method builds one request through
 * HttpClient and hands the parsed reply to the caller's typed callback. Gateway endpoints register
 * the caller's tag with RequestFactory under the endpoint path, while the /api endpoints pass the
 * path string itself. Replies are parsed into a response model class by ObjectCallBackConvert,
 * ArrayResponseCallback or TimeCallBackConvert, which then feed the callback. No state is shared
 * between calls, and methods wrapped in try/catch only log a failure raised while building or
 * sending, without notifying the callback themselves.
 */
package com.garvolio.im

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaGroupString
import com.garvolio.basemodel.model.MuaGroupString_Ret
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
import com.garvolio.basis.http.TimeCallBackConvert
import com.garvolio.basis.http.TimeCallback
import com.garvolio.framework.utils.LogUtil
import com.garvolio.im.model.ChatUserProfile
import com.garvolio.im.model.MuaFlagRet
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.model.MuaGroupChatMemberEntity
import com.garvolio.im.model.MuaGroupChatMemberRet
import com.garvolio.im.model.MuaGroupChatRet
import com.garvolio.im.model.MuaGroupMemberListRet
import com.garvolio.im.model.MuaResultRet
import com.garvolio.im.model.MuaUserListRet
import org.json.JSONObject

object ChatRoomApi {
    /**
     * Used only as the log tag in the catch blocks below.
     */
    private const val TAG = "MuaChatRoomApi"

    /**
     * Sends the whole id list under the singular key toUserId in a JSON body. With fastjson's
     * default settings, a null toUserIds is left out of the body rather than sent as null. The
     * reply is parsed as MuaFlagRet into a Boolean callback.
     */
    fun addAdmins(tag: Any?, chatRoomId: Long, toUserIds: List<Long>?, cb: ObjectCallback<Boolean>?) {
        try {
            val dataMap = mapOf(
                "chatRoomId" to chatRoomId,
                "toUserId" to toUserIds
            )
            // An empty HttpParams means no extra query fields, unlike reportReadChatScripts, which
            // adds session fields there.
            HttpClient.getInstance().requestPost(
                "/gateway/auth/appChatRooms/addChatRoomsAdmin", JSON.toJSONString(dataMap),
                HttpParams(),
                RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/addChatRoomsAdmin")
            ).execute(ObjectCallBackConvert(cb, MuaFlagRet::class.java))
        } catch (e: Exception) {
            // e.message may be null. Nothing is passed to cb here, so a caller waiting on it gets
            // no result.
            LogUtil.logErrorTagged(TAG, e.message)
        }
    }

    /**
     * Unlike addAdmins, this bans one user and sends both ids as GET query parameters.
     */
    fun addBanUser(tag: Any?, chatRoomId: Long, uid: Long, cb: ObjectCallback<Boolean>?) {
        try {
            HttpClient.getInstance().requestGet(
                "/gateway/auth/appChatRooms/addChatRoomsBanUser",
                RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/addChatRoomsBanUser")
            ).run {
                // run returns its last expression, so execute is called on whatever params
                // returns. This works because the OkGo request builder returns the request itself
                // from params.
                params("chatRoomId", chatRoomId)
                params("toUserId", uid)
            }.execute(ObjectCallBackConvert(cb, MuaFlagRet::class.java))
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, e.message)
        }
    }

    /**
     * Has no try/catch, so an exception raised while building or sending reaches the caller.
     * Results arrive as a list of members through ArrayResponseCallback parsing
     * MuaGroupMemberListRet.
     */
    fun getAdmins(
        tag: Any?,
        chatRoomId: Long,
        keyword: String?,
        page: Int,
        pageSize: Int,
        cb: ListCallback<MuaGroupChatMemberEntity.Member>?
    ) {
        // Chaining params directly gives the same request as the run block style used elsewhere in
        // this object.
        HttpClient.getInstance().requestGet(
            "/gateway/auth/appChatRooms/getChatRoomsAdmin",
            RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/getChatRoomsAdmin")
        )
            .params("chatRoomId", chatRoomId)
            .params("keywords", keyword)
            .params("pageNum", page)
            .params("pageSize", pageSize)
            .execute(ArrayResponseCallback(cb, MuaGroupMemberListRet::class.java))
    }

    /**
     * Takes no tag, and names the page field pageNo, whereas the gateway list calls use pageNum.
     */
    fun getAiRecommendList(page: Int, pageSize: Int, cb: ListCallback<ChatUserProfile>?) {
        HttpClient.getInstance().requestRaw(
            "/api/home/getAiRecommendList", "/api/home/getAiRecommendList"
        ).run {
            params("pageNo", page)
            params("pageSize", pageSize)
        }.execute(ArrayResponseCallback(cb, MuaUserListRet::class.java))
    }

    /**
     * Same parameters and parsing as getAdmins, aimed at the ban list endpoint.
     */
    fun getBans(
        tag: Any?,
        chatRoomId: Long,
        keyword: String?,
        page: Int,
        pageSize: Int,
        cb: ListCallback<MuaGroupChatMemberEntity.Member>?
    ) {
        HttpClient.getInstance().requestGet(
            "/gateway/auth/appChatRooms/getChatRoomsBan",
            RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/getChatRoomsBan")
        ).run {
            params("chatRoomId", chatRoomId)
            params("keywords", keyword)
            params("pageNum", page)
            params("pageSize", pageSize)
        }.execute(ArrayResponseCallback(cb, MuaGroupMemberListRet::class.java))
    }

    /**
     * Fetches one room's details, parsing MuaGroupChatRet into a MuaGroupChatEntity for the
     * callback.
     */
    fun getInfo(tag: Any?, chatRoomId: Long, cb: ObjectCallback<MuaGroupChatEntity>?) {
        HttpClient.getInstance().requestGet(
            "/gateway/auth/appChatRooms/getChatRoomsInfo",
            RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/getChatRoomsInfo")
        ).run {
            params("chatRoomId", chatRoomId)
        }.execute(ObjectCallBackConvert(cb, MuaGroupChatRet::class.java))
    }

    /**
     * Hits the same endpoint as getMemberList, but also sends type=1. The two therefore differ
     * only in that field, and both parse through TimeCallBackConvert.
     */
    fun getMembers(
        tag: Any?,
        chatRoomId: Long,
        keyword: String?,
        page: Int,
        pageSize: Int,
        cb: TimeCallback<MuaGroupChatMemberEntity>?
    ) {
        HttpClient.getInstance().requestGet(
            "/gateway/auth/appChatRooms/getChatRoomMember",
            RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/getChatRoomMember")
        )
            .params("chatRoomId", chatRoomId)
            .params("keywords", keyword)
            .params("pageNum", page)
            .params("pageSize", pageSize)
            .params("type", 1)
            .execute(TimeCallBackConvert(cb, MuaGroupChatMemberRet::class.java))
    }

    /**
     * Has no try/catch, so errors while sending propagate to the caller, and the room id is sent
     * as chatRoomId.
     */
    fun join(tag: Any?, id: Long, cb: ObjectCallback<Boolean>?) {
        HttpClient.getInstance().requestGet(
            "/gateway/auth/appChatRooms/joinChatRooms",
            RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/joinChatRooms")
        ).run {
            params("chatRoomId", id)
        }.execute(ObjectCallBackConvert(cb, MuaFlagRet::class.java))
    }

    /**
     * Mirrors join on the leave endpoint, with the same Boolean result parsing.
     */
    fun leave(tag: Any?, id: Long, cb: ObjectCallback<Boolean>?) {
        HttpClient.getInstance().requestGet(
            "/gateway/auth/appChatRooms/leaveChatRooms",
            RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/leaveChatRooms")
        ).run {
            params("chatRoomId", id)
        }.execute(ObjectCallBackConvert(cb, MuaFlagRet::class.java))
    }

    /**
     * Names the target field userId, whereas the ban and admin calls use toUserId.
     */
    fun remove(tag: Any?, id: Long, uid: Long, cb: ObjectCallback<Boolean>?) {
        try {
            HttpClient.getInstance().requestGet(
                "/gateway/auth/appChatRooms/removeChatRooms",
                RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/removeChatRooms")
            ).run {
                params("chatRoomId", id)
                params("userId", uid)
            }.execute(ObjectCallBackConvert(cb, MuaFlagRet::class.java))
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, e.message)
        }
    }

    /**
     * Same body shape and serialization as addAdmins, posted to the removal endpoint.
     */
    fun removeAdmins(tag: Any?, chatRoomId: Long, toUserIds: List<Long>?, cb: ObjectCallback<Boolean>?) {
        try {
            val dataMap = mapOf(
                "chatRoomId" to chatRoomId,
                "toUserId" to toUserIds
            )
            HttpClient.getInstance().requestPost(
                "/gateway/auth/appChatRooms/removedChatRoomsAdmin", JSON.toJSONString(dataMap),
                HttpParams(),
                RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/removedChatRoomsAdmin")
            ).execute(ObjectCallBackConvert(cb, MuaFlagRet::class.java))
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, e.message)
        }
    }

    /**
     * Mirrors addBanUser on the unban endpoint, with the same field names.
     */
    fun removeBanUser(tag: Any?, chatRoomId: Long, uid: Long, cb: ObjectCallback<Boolean>?) {
        try {
            HttpClient.getInstance().requestGet(
                "/gateway/auth/appChatRooms/removedChatRoomsBanUser",
                RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/removedChatRoomsBanUser")
            ).run {
                params("chatRoomId", chatRoomId)
                params("toUserId", uid)
            }.execute(ObjectCallBackConvert(cb, MuaFlagRet::class.java))
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, e.message)
        }
    }

    /**
     * Sends no type field, so the server's handling when type is absent applies here.
     */
    fun getMemberList(
        tag: Any?,
        chatRoomId: Long,
        keyword: String?,
        page: Int,
        pageSize: Int,
        cb: TimeCallback<MuaGroupChatMemberEntity>?
    ) {
        HttpClient.getInstance().requestGet(
            "/gateway/auth/appChatRooms/getChatRoomMember",
            RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/getChatRoomMember")
        ).run {
            params("chatRoomId", chatRoomId)
            params("keywords", keyword)
            params("pageNum", page)
            params("pageSize", pageSize)
        }.execute(TimeCallBackConvert(cb, MuaGroupChatMemberRet::class.java))
    }

    fun reportReadChatScripts(readchatScriptIds: List<Long>, cb: ObjectCallback<MuaSingleString?>?) {
        // The id list is serialized by fastjson as a JSON array under readChatScriptIds. For
        // example, listOf(3L, 7L) becomes {"readChatScriptIds":[3,7]}.
        val dataMap = HashMap<String, Any>()
        dataMap["readChatScriptIds"] = readchatScriptIds
        // Session and device fields travel as query parameters alongside the JSON body
        val params = HttpParams()
        // These values are read from HttpClient at call time, so they reflect the session current
        // when this method runs.
        params.put("_uid_", HttpClient.getUid())
        params.put("_token_", HttpClient.getToken())
        params.put("_OS_", HttpClient.getOs())
        params.put("_OSV_", HttpClient.getAppVersion())
        params.put("_OSInfo_", HttpClient.getOsInfo())
        // Passes the path itself as the tag instead of registering one with RequestFactory.
        HttpClient.getInstance().requestPost(
            "/api/chatMsg/reportImExtra", JSON.toJSONString(dataMap),params,"/api/chatMsg/reportImExtra"
        ).execute(ObjectCallBackConvert(cb, MuaSingleString_Ret::class.java))
    }

    /**
     * Sends the ids as one caller-formatted string rather than a list. The reply is parsed as
     * MuaHttpCommonRet into a MuaHttpNone callback.
     */
    fun reportShowed(showedUids: String?, cb: ObjectCallback<MuaHttpNone?>?) {
        HttpClient.getInstance().requestRaw(
            "/api/home/reportShowed", "/api/home/reportShowed"
        ).run {
            params("showedUids", showedUids)
        }.execute(ObjectCallBackConvert(cb, MuaHttpCommonRet::class.java))
    }

    /**
     * Every argument is sent as a query parameter on every call, with none omitted. Callers must
     * therefore pass a value, such as 0, even for fields that do not apply to a given message.
     */
    fun sendChatMessage(content: String?, groupId: Long, msgCid: Long, msgType: Int, touid: Long, voiceTime: Int, chatScriptId: Long, isReplyChatScript: Int, isSayHi: Int, lastChatScriptId: Long, position: Int, cb: ObjectCallback<MuaSingleString?>?) {
        HttpClient.getInstance().requestRaw(
            "/api/chatRoom/sendChatMsg", "/api/chatRoom/sendChatMsg"
        ).run {
            params("content", content)
            params("groupId", groupId)
            params("msgCid", msgCid)
            params("msgType", msgType)
            params("touid", touid)
            params("voiceTime", voiceTime)
            params("chatScriptId", chatScriptId)
            params("isReplyChatScript", isReplyChatScript)
            params("isSayHi", isSayHi)
            params("lastChatScriptId", lastChatScriptId)
            params("position", position)
        }.execute(ObjectCallBackConvert(cb, MuaSingleString_Ret::class.java))
    }

    fun sendMessage(tag: Any?, content: String?, contentType: Int, fileUrl: String?, roomId: Long, senderId: Long, time: Long, messageReference: String?, customizeMessageType: Int, atUids: Array<Long>?, cb: ObjectCallback<MuaGroupString?>?) {
        try {
            // The map allows null values. With fastjson's defaults, a null content or fileUrl is
            // omitted from the JSON body rather than written as null.
            val dataMap= hashMapOf<String,Any?>(
                "content" to content,
                "contentType" to contentType,
                "fileUrl" to fileUrl,
                "roomId" to roomId,
                "senderId" to senderId,
                "time" to time,
                "customizeMessageType" to customizeMessageType,
            )
            // The key is added only for a non-empty array, so null and an empty array both leave
            // atUids out. For example, arrayOf(5L, 9L) adds "atUids":[5,9].
            if (atUids != null && atUids.isNotEmpty()) {
                dataMap["atUids"] = atUids
            }
            // Added only when non-null, so a message without a reference carries no
            // messageReference key at all.
            if (messageReference != null) {
                dataMap.put("messageReference", messageReference)
            }
            HttpClient.getInstance().requestPost(
                "/gateway/auth/appChatRooms/sendChatRoomsMsg", JSON.toJSONString(dataMap),
                HttpParams(),
                RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/sendChatRoomsMsg")
            ).execute(ObjectCallBackConvert(cb, MuaGroupString_Ret::class.java))
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, e.message)
        }
    }

    /**
     * Parses the reply with MuaResultRet rather than MuaFlagRet, although the callback still
     * receives a Boolean.
     */
    fun setDisturb(tag: Any?, id: Long, cb: ObjectCallback<Boolean>?) {
        HttpClient.getInstance().requestGet(
            "/gateway/auth/appChatRooms/disturbSetting",
            RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/disturbSetting")
        ).run {
            params("chatRoomId", id)
        }.execute(ObjectCallBackConvert(cb, MuaResultRet::class.java))
    }

    /**
     * Builds the body with org.json rather than fastjson. The single image value fills both
     * coverImage and coverThumbnail.
     */
    fun update(tag: Any?, id: Long, name: String?, intro: String?, image: String?, cb: ObjectCallback<Boolean>?) {
        try {
            val json = JSONObject()
            // In org.json, put with a null value removes the key. A null name, intro or image is
            // therefore left out of the body instead of being sent as null.
            json.put("coverImage", image)
            json.put("coverThumbnail", image)
            json.put("description", intro)
            json.put("id", id)
            json.put("roomName", name)
            HttpClient.getInstance().requestPost(
                "/gateway/auth/appChatRooms/updateChatRooms",
                json.toString(),
                HttpParams(),
                RequestFactory.instance.register(tag, "/gateway/auth/appChatRooms/updateChatRooms")
            ).execute(ObjectCallBackConvert(cb, MuaFlagRet::class.java))
        } catch (e: Exception) {
            // Covers JSONException from the put calls as well as errors while sending. In either
            // case cb is not called from here.
            LogUtil.logErrorTagged(TAG, e.message)
        }
    }
}
