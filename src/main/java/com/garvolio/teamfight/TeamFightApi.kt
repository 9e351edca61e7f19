/*
 * Turns the callback-based HTTP client into suspend functions for a room's team battle: reading
 * and changing its config, starting it, querying it, forcing it to end, and switching the room
 * back to normal mode. Each function suspends and sends a request. A POST carries a JSON body
 * built by fastjson, and a GET carries roomId as a query parameter. ObjectCallBackConvert parses
 * the reply into the named response class. The callback then resumes the coroutine with the parsed
 * entity when code is 1 and with null otherwise, so callers see every failure as a null result.
 * The object holds no state beyond its log tag.
 */
package com.garvolio.teamfight

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import com.garvolio.teamfight.entity.MuaForceInterruptDto
import com.garvolio.teamfight.entity.MuaModifyTeamFightConfigDto
import com.garvolio.teamfight.entity.MuaStartRoomBattleDto
import com.garvolio.teamfight.entity.MuaTeamFightConfigVo
import com.garvolio.teamfight.entity.MuaTeamFightInfoEntity
import com.garvolio.teamfight.entity.TeamFightConfigResponse
import com.garvolio.teamfight.entity.TeamFightInfoResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import retmodel.SwitchRoomModeRet

//战队api
object TeamFightApi {

    /**
     * Log tag, used only by switchToNormalMode to record every reply it gets.
     */
    private const val TAG = "MuaTeamFightApi"

    // 修改配置
    // status -> 1 开启战队 ，0 关闭
    suspend fun setRoomBattleConfig(status: Boolean, size: Int, roomId: Long): MuaTeamFightConfigVo? {
        // The coroutine stays suspended until onResult resumes it. The null second argument to
        // resume means no cleanup callback runs if the value arrives after the coroutine was
        // cancelled.
        return suspendCancellableCoroutine { continuation ->
            val dto = MuaModifyTeamFightConfigDto(
                if (status) 1 else 0,
                size,
                roomId
            )
            // The body is the DTO serialized to JSON, with the Boolean status already mapped to a
            // number: true becomes 1 and false becomes 0.
            val param = JSON.toJSONString(dto)
            // The endpoint path is passed both as the request URL and again as the fourth
            // argument.
            MuaHttpClient.getInstance().requestPost("/gateway/gamemulti/roomBattle/setRoomBattleConfig", param,
                HttpParams(), "/gateway/gamemulti/roomBattle/setRoomBattleConfig")
                .execute(ObjectCallBackConvert(object : ObjectCallback<MuaTeamFightConfigVo> {
                    override fun onResult(code: Int, msg: String, entity: MuaTeamFightConfigVo?) {
                        // Only code 1 counts as success. A success whose entity is null still
                        // resumes with null, so callers cannot tell it apart from a failure.
                        if (code == 1) {
                            continuation.resume(entity, null)
                        } else {
                            // On any other code the caller gets null and the server's msg is shown
                            // to the user as a toast.
                            continuation.resume(null, null)
                            ToastUtils.showToast(msg)
                        }
                    }
                }, TeamFightConfigResponse::class.java))
        }
    }

    // 强制结束战队
    suspend fun forceInterruptBattle(roomId: Long, message: String = ""): MuaTeamFightInfoEntity? {
        return suspendCancellableCoroutine { continuation ->
            val dto = MuaForceInterruptDto(
                roomId,
                message
            )
            // The message defaults to an empty string and is sent as is inside the JSON body.
            val param = JSON.toJSONString(dto)
            MuaHttpClient.getInstance().requestPost(
                "/gateway/gamemulti/roomBattle/forceInterruptBattle",
                param,
                HttpParams(),
                "/gateway/gamemulti/roomBattle/forceInterruptBattle"
            ).execute(ObjectCallBackConvert(object : ObjectCallback<MuaTeamFightInfoEntity> {
                override fun onResult(code: Int, msg: String, entity: MuaTeamFightInfoEntity?) {
                    // Unlike setRoomBattleConfig, a failure here is silent: there is no toast,
                    // only a null result.
                    if (code == 1) {
                        continuation.resume(entity, null)
                    } else {
                        continuation.resume(null, null)
                    }
                }
            }, TeamFightInfoResponse::class.java))
        }
    }

    // 查询房间战队是否存在
    suspend fun queryRoomBattle(roomId: Long): MuaTeamFightInfoEntity? {
        // This is a GET request, so roomId travels as a query parameter rather than in a JSON
        // body.
        return suspendCancellableCoroutine { continuation ->
            MuaHttpClient.getInstance().requestGet("/gateway/gamemulti/roomBattle/queryRoomBattle", "/gateway/gamemulti/roomBattle/queryRoomBattle").
            params("roomId", roomId).
                execute(ObjectCallBackConvert(object : ObjectCallback<MuaTeamFightInfoEntity> {
                    override fun onResult(code: Int, msg: String, entity: MuaTeamFightInfoEntity?) {
                        // A null result means either a non-1 code or a reply without a battle
                        // entity. The two cases are not told apart here.
                        if (code == 1) {
                            continuation.resume(entity, null)
                        } else {
                            continuation.resume(null, null)
                        }
                    }
                }, TeamFightInfoResponse::class.java))
        }
    }

    // 发起战队
    suspend fun startRoomBattle(teamSize: Int, battleSize: Int, roomId: Long): MuaTeamFightInfoEntity? {
        return suspendCancellableCoroutine { continuation ->
            val dto = MuaStartRoomBattleDto(
                teamSize,
                battleSize,
                roomId
            )
            // The serialized body holds teamSize, battleSize and roomId as set in the DTO above.
            val param = JSON.toJSONString(dto)
            MuaHttpClient.getInstance().requestPost("/gateway/gamemulti/roomBattle/startRoomBattle",
                param, HttpParams(), "/gateway/gamemulti/roomBattle/startRoomBattle")
                .execute(
                    ObjectCallBackConvert(
                        object : ObjectCallback<MuaTeamFightInfoEntity> {
                            override fun onResult(code: Int, msg: String, entity: MuaTeamFightInfoEntity?) {
                                if (code == 1) {
                                    continuation.resume(entity, null)
                                } else {
                                    // As in setRoomBattleConfig, a failure resumes with null and
                                    // shows the server's message to the user.
                                    continuation.resume(null, null)
                                    ToastUtils.showToast(msg)
                                }
                            }
                        }, TeamFightInfoResponse::class.java)
                )
        }
    }

    // 查询战队配置
    suspend fun getRoomBattleConfig(roomId: Long): MuaTeamFightConfigVo? {
        return suspendCancellableCoroutine { continuation ->
            MuaHttpClient.getInstance().requestGet("/gateway/gamemulti/roomBattle/getRoomBattleConfig", "/gateway/gamemulti/roomBattle/getRoomBattleConfig").
            params("roomId", roomId).
            execute(ObjectCallBackConvert(object : ObjectCallback<MuaTeamFightConfigVo> {
                override fun onResult(code: Int, msg: String, entity: MuaTeamFightConfigVo?) {
                    // This uses the same success rule as queryRoomBattle, and failure is likewise
                    // silent.
                    if (code == 1) {
                        continuation.resume(entity, null)
                    } else {
                        continuation.resume(null, null)
                    }
                }
            }, TeamFightConfigResponse::class.java))
        }
    }

    // 切换为普通模式
    suspend fun switchToNormalMode(roomId: Long): MuaSwitchRoomModeVo? {
        // The body is a one-key JSON object built from a map rather than a DTO class. For example,
        // roomId 42 gives {"roomId":42}.
        return suspendCancellableCoroutine { continuation ->
            var jsonBody = JSON.toJSONString(
                mapOf(
                    "roomId" to roomId
                )
            )
            MuaHttpClient.getInstance().requestPost(
                "/gateway/gamemulti/roomBattle/switchToNormalMode", jsonBody,
                HttpParams(),
                "/gateway/gamemulti/roomBattle/switchToNormalMode"
            ).execute(
                ObjectCallBackConvert<MuaSwitchRoomModeVo?>(
                    object : ObjectCallback<MuaSwitchRoomModeVo?> {
                        override fun onResult(code: Int, msg: String?, model: MuaSwitchRoomModeVo?) {
                            // Every reply is logged with its code, msg and model, failures
                            // included, before the result is decided.
                            AppLogger.logInfo(
                                TAG, "switchToNormalMode code=" + code + ", msg=" + msg + ", retModel:" + model
                            )
                            // This check is stricter than in the other functions. Code 1 with a
                            // null model also counts as failure, so the caller gets null and sees
                            // a toast.
                            if (code == 1 && model != null) {
                                continuation.resume(model, null)
                            } else {
                                continuation.resume(null, null)
                                // msg is nullable in this callback and is passed to the toast
                                // exactly as received.
                                ToastUtils.showToast(msg)
                            }
                        }
                    },
                    SwitchRoomModeRet::class.java
                )
            )

        }
    }


}
