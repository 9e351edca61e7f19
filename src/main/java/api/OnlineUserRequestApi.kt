/*
 * Each method builds one request through MuaHttpClient.requestRaw, adds its params and executes
 * with a converter wrapped around the caller's callback: ArrayResponseCallback with a list
 * response class for lists, ObjectCallBackConvert with MuaHttpCommonRet for actions. The second
 * requestRaw argument is the path itself, except in the paged search, where HttpCanceler.register
 * ties it to life. requestSeq is the only state kept between calls, and only the paged search
 * touches it. Three methods share the /api/room/onlineUsers path and differ only in their params.
 */
package api

import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.muacommon.model.MuaRoomUserListResponse
import com.garvolio.muacommon.modelvo.MuaKickEntity
import com.garvolio.muacommon.modelvo.MuaShutUpEntity
import com.garvolio.useropera.model.MuaRoomManagerEntity
import com.garvolio.useropera.model.RoomManagerListRet
import app.response.list.KickResponse
import app.response.list.ShutUpResponse

/**
 * Room management requests: who is online, admins, mutes, kicks, password, notice, hearts and
 * votes, entering and leaving. liveType is the room's live type as the callers hold it (2 for
 * voice rooms); calls that take no room id act on the room the user is in
 * (RoomEventConfig.currentRoomId). Each call reports only through its callback.
 */
object OnlineUserRequestApi {

    /**
     * Numbers the online-user searches, so a caller can drop a reply older than one it already
     * handled.
     */
    private var requestSeq = 0L

    /**
     * The online users of a page of the search, with the number of the request they answer.
     */
    fun interface OnlineUsersCallback {
        /**
         * msg is never null here, because the search turns a null message into an empty string
         * before calling.
         */
        fun onResult(code: Int, msg: String, reqNo: Long, data: List<MuaRoomUserBaseEntity>?)
    }

    /**
     * 房间在线用户
     */
    @JvmStatic
    fun getOnlineUsers(roomId: Long, callback: ListCallback<MuaRoomUserBaseEntity>?) {
        // Sends roomId alone, without liveType, unlike the overload below on the same path.
        MuaHttpClient.getInstance().requestRaw("/api/room/onlineUsers", "/api/room/onlineUsers")
            .params("roomId", roomId)
            .execute(ArrayResponseCallback(callback, MuaRoomUserListResponse::class.java))
    }

    /**
     * 在线用户（不搜索，只报告失败）
     */
    @JvmStatic
    fun requestOnlineUsers(liveType: Int, roomId: Long, callback: ListCallback<MuaRoomUserBaseEntity>?) {
        // Same path and parser as getOnlineUsers, with liveType added; no query, page or page size
        // is sent.
        MuaHttpClient.getInstance().requestRaw("/api/room/onlineUsers", "/api/room/onlineUsers")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .execute(ArrayResponseCallback(callback, MuaRoomUserListResponse::class.java))
    }

    /**
     * 在线用户搜索，分页；life 取消请求用
     */
    @JvmStatic
    fun requestOnlineUsers(
        life: Any?,
        roomId: Long,
        query: String?,
        page: Int,
        pageSize: Int,
        callback: OnlineUsersCallback
    ) {
        // Pre-increment, so the first search is number 1 and each later one is one higher; a
        // caller that started searches 4 and 5 and already showed 5 can drop a late reply marked
        // 4.
        val reqNo = ++requestSeq
        // The reply lambda captures the local reqNo, not requestSeq, so each reply carries the
        // number of its own request even after newer searches have gone out. A null query goes out
        // as an empty string.
        MuaHttpClient.getInstance()
            .requestRaw("/api/room/onlineUsers", HttpCanceler.register(life, "/api/room/onlineUsers"))
            .params("roomId", roomId)
            .params("query", query ?: "")
            .params("page", page)
            .params("pageSize", pageSize)
            .execute(ArrayResponseCallback(ListCallback<MuaRoomUserBaseEntity> { code, msg, list ->
                callback.onResult(code, msg ?: "", reqNo, list)
            }, MuaRoomUserListResponse::class.java))
    }

    /**
     * 进房上报
     */
    @JvmStatic
    fun sendJoinRoomRequest(liveType: Int, roomId: Long, followedUserId: Long, roomEnterSource: Int, callback: ObjectCallback<MuaHttpNone>?) {
        // followedUserId and roomEnterSource go out as given; the reply is parsed as
        // MuaHttpCommonRet and passed on through ObjectCallback<MuaHttpNone>.
        MuaHttpClient.getInstance().requestRaw("/api/room/joinRoom", "/api/room/joinRoom")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .params("followedUserId", followedUserId)
            .params("roomEnterSource", roomEnterSource)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 离开房间
     */
    @JvmStatic
    fun updateOnlineState(liveType: Int, roomId: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // No state value is sent, only liveType and roomId.
        MuaHttpClient.getInstance().requestRaw("/api/room/updateOnlineState", "/api/room/updateOnlineState")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 房管列表
     */
    @JvmStatic
    fun getManagerList(anchorId: Long, liveType: Int, callback: ListCallback<MuaRoomManagerEntity>?) {
        // roomId comes from RoomEventConfig.currentRoomId at the moment of the call, so the list
        // is for whatever room that holds then, not for a room the caller passes.
        MuaHttpClient.getInstance().requestRaw("/api/room/adminList", "/api/room/adminList")
            .params("anchorId", anchorId)
            .params("liveType", liveType)
            .params("roomId", RoomEventConfig.currentRoomId)
            .execute(ArrayResponseCallback(callback, RoomManagerListRet::class.java))
    }

    /**
     * 设置房管
     */
    @JvmStatic
    fun setAdmin(liveType: Int, uid: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // The target user goes out under the key touid, and the room is
        // RoomEventConfig.currentRoomId read at call time; cancelAdmin below sends the same three
        // params to its own path.
        MuaHttpClient.getInstance().requestRaw("/api/room/setAdmin", "/api/room/setAdmin")
            .params("liveType", liveType)
            .params("roomId", RoomEventConfig.currentRoomId)
            .params("touid", uid)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 取消房管
     */
    @JvmStatic
    fun cancelAdmin(liveType: Int, uid: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // Mirrors setAdmin param for param; only the path differs.
        MuaHttpClient.getInstance().requestRaw("/api/room/cancelAdmin", "/api/room/cancelAdmin")
            .params("liveType", liveType)
            .params("roomId", RoomEventConfig.currentRoomId)
            .params("touid", uid)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 禁言列表
     */
    @JvmStatic
    fun getShutUpList(liveType: Int, roomId: Long, callback: ListCallback<MuaShutUpEntity>?) {
        // Unlike the admin calls, the room here is the roomId argument, not the current room.
        MuaHttpClient.getInstance().requestRaw("/api/room/shutUpList", "/api/room/shutUpList")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .execute(ArrayResponseCallback(callback, ShutUpResponse::class.java))
    }

    /**
     * 禁言或解除禁言
     */
    @JvmStatic
    fun toggleMute(anchorId: Long, liveType: Int, roomId: Long, uid: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // Sends the same four params under the same keys as cancelShutUp; only the path differs,
        // so the method the caller picks decides the action.
        MuaHttpClient.getInstance().requestRaw("/api/room/shutUp", "/api/room/shutUp")
            .params("anchorId", anchorId)
            .params("liveType", liveType)
            .params("roomId", roomId)
            .params("touid", uid)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 解除禁言
     */
    @JvmStatic
    fun cancelShutUp(anchorId: Long, liveType: Int, roomId: Long, uid: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // touid carries the target user, as in toggleMute.
        MuaHttpClient.getInstance().requestRaw("/api/room/cancelShutUp", "/api/room/cancelShutUp")
            .params("anchorId", anchorId)
            .params("liveType", liveType)
            .params("roomId", roomId)
            .params("touid", uid)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 踢出房间
     */
    @JvmStatic
    fun kickOut(liveType: Int, roomId: Long, uid: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // Same param shape as removeKickUser: liveType, roomId and the target under touid.
        MuaHttpClient.getInstance().requestRaw("/api/room/kickOut", "/api/room/kickOut")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .params("touid", uid)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 踢人列表
     */
    @JvmStatic
    fun getKickList(liveType: Int, roomId: Long, callback: ListCallback<MuaKickEntity>?) {
        // Parsed with KickResponse into MuaKickEntity items, from the same liveType and roomId
        // params as getShutUpList.
        MuaHttpClient.getInstance().requestRaw("/api/room/kickList", "/api/room/kickList")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .execute(ArrayResponseCallback(callback, KickResponse::class.java))
    }

    /**
     * 从踢人列表移除
     */
    @JvmStatic
    fun removeKickUser(liveType: Int, roomId: Long, uid: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // Targets the user under touid, the key the kick and mute calls use.
        MuaHttpClient.getInstance().requestRaw("/api/room/removeKick", "/api/room/removeKick")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .params("touid", uid)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 设置（status 1）或清除（status 0）房间密码
     */
    @JvmStatic
    fun setRoomPassword(roomId: Long, status: Int, password: String?, callback: ObjectCallback<MuaHttpNone>?) {
        // No liveType is sent, and a null password goes out as an empty string, e.g. status 0 with
        // null sends password="".
        MuaHttpClient.getInstance().requestRaw("/api/room/setPassword", "/api/room/setPassword")
            .params("roomId", roomId)
            .params("status", status)
            .params("password", password ?: "")
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 发布房间公告
     */
    @JvmStatic
    fun publishRoomNotice(roomId: Long, anchorId: Long, content: String?, liveType: Int, title: String?, callback: ObjectCallback<MuaHttpNone>?) {
        // content is sent under the key notice, not content, and a null content or title goes out
        // as an empty string. The params are added in a different order from the signature, so
        // match them by key.
        MuaHttpClient.getInstance().requestRaw("/api/room/publishNotice", "/api/room/publishNotice")
            .params("roomId", roomId)
            .params("anchorId", anchorId)
            .params("notice", content ?: "")
            .params("liveType", liveType)
            .params("title", title ?: "")
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 清空房间心动值
     */
    @JvmStatic
    fun clearHeart(liveType: Int, roomId: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // Clears for the whole room: only liveType and roomId, no user.
        MuaHttpClient.getInstance().requestRaw("/api/room/clearHeart", "/api/room/clearHeart")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 清空一个麦上用户的心动值
     */
    @JvmStatic
    fun clearVotes(liveType: Int, roomId: Long, uid: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // The user goes under the key uid here, not touid as in the admin, mute and kick calls, so
        // the keys differ between these two groups.
        MuaHttpClient.getInstance().requestRaw("/api/room/clearVotes", "/api/room/clearVotes")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .params("uid", uid)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 抱用户上麦
     */
    @JvmStatic
    fun forwardMicAssistant(liveType: Int, roomId: Long, uid: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // Also sends the target as uid, like clearVotes, together with liveType and roomId.
        MuaHttpClient.getInstance().requestRaw("/api/room/forwardMic", "/api/room/forwardMic")
            .params("liveType", liveType)
            .params("roomId", roomId)
            .params("uid", uid)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }
}
