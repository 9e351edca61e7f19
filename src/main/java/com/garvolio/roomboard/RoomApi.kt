/*
 * Wraps the room endpoints behind MuaHttpClient in three styles. Callback methods register each
 * request with HttpCanceler under the caller's group and the path, then hand the reply to
 * ObjectCallBackConvert or ArrayResponseCallback along with a wrapper class used for parsing.
 * getRoomHistoryMessage runs synchronously and returns the raw Response. The suspend methods
 * either bridge a callback through suspendCancellableCoroutine or build a GET with buildGetRequest
 * and return the Flow from suspendRequest on Dispatchers.IO. No state is kept here, but
 * getActivityEntry reads RoomEventConfig.currentRoomId when it is called.
 */
package com.garvolio.roomboard

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.buildGetRequest
import com.garvolio.basis.http.suspendRequest
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.roomboard.entity.MuaRecommendRoomEntity
import com.garvolio.roomboard.entity.MuaRoomFunctionPermissionVo
import com.garvolio.roomboard.entity.MuaRoomHistoryMsgEntity
import com.garvolio.roomboard.entity.MuaRoomSettingEntity
import com.garvolio.roomboard.entity.MuaRoomUserConfigDto
import com.garvolio.roomboard.modelvo.MuaRoomGameplayVo
import com.garvolio.roomboard.modelvo.MuaRoomHistoryMsgEntity_RetArr
import com.garvolio.roomboard.modelvo.MuaRoomOpRecordEntity
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers
import okhttp3.Response
import retmodel.LiveConfigProtocol
import retmodel.RecommendRoomRetArr
import retmodel.RoomFunctionPermissionRetArr
import retmodel.RoomSettingRet
import retmodel.StringRetArr
import retmodel.SwitchRoomModeRet

/**
 * 房间相关 HTTP 请求。
 */
object RoomApi {

    /**
     * Log tag used by getRoomHistoryMessage on failure and by switchRoomMode for every reply.
     */
    private val TAG: String = "MuaRoomApi"

    /**
     * Registering under group and RECOMMEND_ROOMS_PATH lets the caller cancel this request
     * together with the rest of its group. A null roomId is sent as 0. The list is parsed through
     * RecommendRoomRetArr before it reaches callback.
     */
    fun getRecommendRooms(
        group: Any,
        first: Boolean,
        roomId: Long?,
        type: Int = 0,
        callback: ListCallback<MuaRecommendRoomEntity>?
    ) {
        MuaHttpClient.getInstance()
            .requestGet(RECOMMEND_ROOMS_PATH, HttpCanceler.register(group, RECOMMEND_ROOMS_PATH))
            .params("first", first)
            .params("roomId", roomId ?: 0L)
            .params("type", type)
            .execute(ArrayResponseCallback<MuaRecommendRoomEntity>(callback, RecommendRoomRetArr::class.java))
    }

    /**
     * Sends a JSON body holding only roomId, so roomId 42 posts {"roomId":42}. The reply is parsed
     * as MuaHttpCommonRet, which carries no payload.
     */
    fun clearRoomHistoryMessage(
        group: Any,
        roomId: Long,
        callback: ObjectCallback<MuaHttpNone>?
    ) {
        val path = "/gateway/org/room/clearRoomHistoryMessage"
        val postBody = JSON.toJSONString(mapOf("roomId" to roomId))
        MuaHttpClient.getInstance()
            .requestPost(path, postBody,
                HttpParams(),
                HttpCanceler.register(group, path)
            )
            .execute(ObjectCallBackConvert<MuaHttpNone>(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * The reply is parsed through StringRetArr, so callback receives a plain list of template
     * strings.
     */
    fun getSayHelloTemplate(
        group: Any,
        roomId: Long,
        callback: ListCallback<String>?
    ) {
        val path = "/gateway/org/room/getSayHelloTemplate"
        MuaHttpClient.getInstance()
            .requestGet(path, HttpCanceler.register(group, path))
            .params("roomId", roomId)
            .execute(ArrayResponseCallback<String>(callback, StringRetArr::class.java))
    }

    /**
     * Calls execute() with no callback, so the calling thread blocks until the reply arrives. On
     * any exception only the message is logged and null is returned, so callers must handle null.
     * The caller owns the returned Response.
     */
    fun getRoomHistoryMessage(
        group: Any,
        roomId: Long?
    ): Response? {
        try {
            return MuaHttpClient.getInstance()
                .requestGet("/gateway/org/room/getRoomHistoryMessage",
                    HttpCanceler.register(group, "/gateway/org/room/getRoomHistoryMessage")
                )
                .params("roomId", roomId ?: 0L)
                .execute()
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
        return null
    }

    /** 分页查询房间操作记录 */
    fun pageRoomOpRecords(
        group: Any,
        roomId: Long,
        pageNum: Int,
        pageSize: Int,
        callback: ObjectCallback<MuaRoomOpRecordEntity>?
    ) {
        // pageNum and pageSize are sent unchanged. The reply is converted with LiveConfigProtocol
        // as the wrapper class.
        val path = "/gateway/org/room/pageRoomOpRecord"
        MuaHttpClient.getInstance()
            .requestGet(path, HttpCanceler.register(group, path))
            .params("roomId", roomId)
            .params("pageNum", pageNum)
            .params("pageSize", pageSize)
            .execute(ObjectCallBackConvert<MuaRoomOpRecordEntity>(
                callback,
                LiveConfigProtocol::class.java
            ))
    }

    /**
     * Same path style as getRoomHistoryMessage but asynchronous. Results are delivered as a list
     * parsed through MuaRoomHistoryMsgEntity_RetArr, and a null roomId becomes 0.
     */
    fun getRoomHistory(
        group: Any,
        roomId: Long?,
        callback: ListCallback<MuaRoomHistoryMsgEntity>?
    ) {
        MuaHttpClient.getInstance()
            .requestGet("/gateway/org/room/getRoomHistory",
                HttpCanceler.register(group, "/gateway/org/room/getRoomHistory")
            )
            .params("roomId", roomId ?: 0L)
            .execute(ArrayResponseCallback<MuaRoomHistoryMsgEntity>(callback, MuaRoomHistoryMsgEntity_RetArr::class.java))
    }

    /**
     * Takes no parameters. The nickname is read from a MuaStringRet wrapper.
     */
    fun getRandomNickname(
        group: Any,
        callback: ObjectCallback<String>?
    ) {
        MuaHttpClient.getInstance()
            .requestGet("/gateway/gamemulti/publicPage/roomRandomNickname",
                HttpCanceler.register(group, "/gateway/gamemulti/publicPage/roomRandomNickname")
            )
            .execute(ObjectCallBackConvert<String>(callback,MuaStringRet::class.java))
    }

    /**
     * A null roomId is sent as 0. The result is parsed through RoomSettingRet into
     * MuaRoomSettingEntity.
     */
    fun getRoomConfig(
        group: Any,
        roomId: Long?,
        callback: ObjectCallback<MuaRoomSettingEntity>?
    ) {
        MuaHttpClient.getInstance()
            .requestGet("/gateway/org/room/getRoomConfig",
                HttpCanceler.register(group, "/gateway/org/room/getRoomConfig")
            )
            .params("roomId", roomId ?: 0L)
            .execute(ObjectCallBackConvert<MuaRoomSettingEntity>(callback,RoomSettingRet::class.java))
    }

    /**
     * postJson is sent as the request body exactly as given, so the caller must build the whole
     * JSON itself.
     */
    fun updateRoomConfig(
        group: Any,
        postJson: String,
        callback: ObjectCallback<MuaHttpNone>?
    ) {
        MuaHttpClient.getInstance()
            .requestPost("/gateway/org/room/updateRoomConfig", postJson, HttpParams(),
                HttpCanceler.register(group, "/gateway/org/room/updateRoomConfig")
            )
            .execute(ObjectCallBackConvert<MuaHttpNone>(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * Uses requestRaw instead of requestGet or requestPost. Both ids default to 0 when null.
     */
    fun inviteEnterPrivateChatRoom(
        group: Any,
        invitedUid: Long?,
        roomId: Long?,
        callback: ObjectCallback<MuaHttpNone>?
    ) {
        val path = "/gateway/org/room/privateChatInviteEnterRoom"
        MuaHttpClient.getInstance()
            .requestRaw(path, HttpCanceler.register(group, path))
            .params("invitedUid", invitedUid ?: 0L)
            .params("roomId", roomId ?: 0L)
            .execute(ObjectCallBackConvert<MuaHttpNone>(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * The room id is read from RoomEventConfig.currentRoomId at call time, so it must already hold
     * the current room. The request is built on Dispatchers.IO.
     */
    suspend fun getActivityEntry(): Flow<String?> = withContext(Dispatchers.IO) {
        val params = HttpParams()
        params.put("roomId", RoomEventConfig.currentRoomId)
        val request = buildGetRequest<String>("/gateway/gamemulti/activity/getEntry", params, "/gateway/gamemulti/activity/getEntry")
        request.suspendRequest(String::class.java)
    }

    /**
     * type is the only query parameter. The result is parsed as MuaRoomUserConfigDto.
     */
    suspend fun getUserConfigByType(type: Int): Flow<MuaRoomUserConfigDto?> = withContext(Dispatchers.IO) {
        val params = HttpParams()
        params.put("type", type)
        val request = buildGetRequest<MuaRoomUserConfigDto>("/gateway/org/room/user/config/getByType", params, "/gateway/org/room/user/config/getByType")
        request.suspendRequest(MuaRoomUserConfigDto::class.java)
    }

    /**
     * Posts the serialized MuaRoomUserConfigDto with null params. The path is passed directly as
     * the last argument instead of a HttpCanceler.register result, so no group can cancel this
     * request.
     */
    fun saveUserConfig(
        type: Int,
        values: String,
        callback: ObjectCallback<MuaHttpNone>? = null
    ) {
        val config = MuaRoomUserConfigDto()
        config.type = type
        config.value = values
        MuaHttpClient.getInstance()
            .requestPost(
                "/gateway/org/room/user/config/save",
                JSON.toJSONString(config),
                null,
                "/gateway/org/room/user/config/save"
            )
            .execute(ObjectCallBackConvert<MuaHttpNone>(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * Sends the same body as saveUserConfig, but registers the request under group so it can be
     * cancelled with that group.
     */
    fun saveUserConfigForGroup(
        group: Any,
        type: Int,
        values: String,
        callback: ObjectCallback<MuaHttpNone>? = null
    ) {
        val config = MuaRoomUserConfigDto()
        config.type = type
        config.value = values
        MuaHttpClient.getInstance()
            .requestPost(
                "/gateway/org/room/user/config/save",
                JSON.toJSONString(config),
                HttpParams(),
                HttpCanceler.register(group, "/gateway/org/room/user/config/save")
            )
            .execute(ObjectCallBackConvert<MuaHttpNone>(callback, MuaHttpCommonRet::class.java))
    }

    /** 切换房间模式 */
    suspend fun switchRoomMode(
        roomId: Long,
        roomTemplateType: Int,
        gameId: String? = null
    ): MuaSwitchRoomModeVo? = suspendCancellableCoroutine { cont ->
        val path = "/gateway/auth/room/switchRoomModes"
        // gameId is put into the map even when it is null, next to roomId and roomTemplateType.
        val body = JSON.toJSONString(mapOf(
            "roomId" to roomId,
            "roomTemplateType" to roomTemplateType,
            "gameId" to gameId
        ))
        // The path itself is the last argument and nothing is registered with HttpCanceler, so
        // only the coroutine's own cancellation applies.
        MuaHttpClient.getInstance()
            .requestPost(path, body,
                HttpParams(),
                path
            )
            .execute(ObjectCallBackConvert<MuaSwitchRoomModeVo>(
                object : ObjectCallback<MuaSwitchRoomModeVo> {
                    // Every reply is logged with its code, message and model before it is checked.
                    override fun onResult(code: Int, msg: String?, retModel: MuaSwitchRoomModeVo?) {
                        AppLogger.logInfo(TAG, "switchRoomModes code=$code, msg=$msg, retModel:$retModel")
                        // Only code 1 with a non-null model counts as success. Any other case
                        // resumes with null, so callers see null for every failure.
                        if (code == 1 && retModel != null) {
                            cont.resume(retModel, null)
                        } else {
                            cont.resume(null, null)
                            // The server message is shown as a toast after the coroutine has been
                            // resumed with null.
                            ToastUtils.showToast(msg)
                        }
                    }
                },
                SwitchRoomModeRet::class.java
            ))
    }

    /**
     * Bridges the list callback into a suspend call, with the path passed as both URL and tag. No
     * toast is shown on failure.
     */
    suspend fun getRoomFunctionPermissions(roomId: Long): List<MuaRoomFunctionPermissionVo>? =
        suspendCancellableCoroutine { cont ->
            val path = "/gateway/auth/room/function/queryRoomFunction"
            MuaHttpClient.getInstance()
                .requestGet(path, path)
                .params("roomId", roomId)
                .execute(
                    ArrayResponseCallback(
                        object : ListCallback<MuaRoomFunctionPermissionVo> {
                            override fun onResult(
                                code: Int,
                                msg: String?,
                                list: List<MuaRoomFunctionPermissionVo>?
                            ) {
                                // With code 1 the list is passed through even when it is null, so
                                // a null result does not by itself mean the request failed.
                                if (code == 1) {
                                    cont.resume(list, null)
                                } else {
                                    cont.resume(null, null)
                                }
                            }
                        },
                        RoomFunctionPermissionRetArr::class.java
                    )
                )
        }

    /**
     * Builds the GET on Dispatchers.IO with roomId as the only parameter. The declared type allows
     * a null Flow, but the body returns whatever suspendRequest produces.
     */
    suspend fun getRoomGameplay(roomId: Long): Flow<MuaRoomGameplayVo?>? =
        withContext(Dispatchers.IO) {
            val params = HttpParams()
            params.put("roomId", roomId)
            val request = buildGetRequest<MuaRoomGameplayVo>(
                "/gateway/auth/roomGameplay/getRoomGameplayVo",
                params,
                "/gateway/auth/roomGameplay/getRoomGameplayVo"
            )
            request.suspendRequest(MuaRoomGameplayVo::class.java)
        }

    /**
     * Serves as both the request URL and the cancel key in getRecommendRooms. Being public const,
     * code outside this object can use it.
     */
    const val RECOMMEND_ROOMS_PATH = "/gateway/org/room/getRecommendRooms"
}
