/*
 * Turns each cross-room mic gateway call into a suspend function: the request is built on the
 * shared HttpClient, and its callback resumes the suspended coroutine with a result. Every handler
 * treats code 1 as success. On any other code it resumes with a fallback (null, an empty list or
 * the raw code), and most handlers then show the server message as a toast. The calls share no
 * state and can be made in any order. No cancellation handler is registered, so cancelling the
 * caller does not stop the HTTP request, and a late resume on a cancelled continuation is dropped.
 */
package com.garvolio.crossroom

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.crossroom.bean.MuaGetMyCrossRoomMicVo
import com.garvolio.crossroom.bean.MuaOpCrossMicApplyDto
import com.garvolio.crossroom.bean.MuaQueryCrossRoomMicVo
import kotlinx.coroutines.suspendCancellableCoroutine
import ret.MuaCrossMicListRet
import ret.MuaCrossMicRet
import ret.MuaGetMyCrossRoomMicRet
import ret.MuaQueryCrossRoomMicRet

/** 跨房连麦接口的协程封装 */
object CrossRoomMicRepository {

    /**
     * Suspends until the list query answers and yields null on failure, so callers can't tell a
     * failure from a successful response with no data. Passing showErrorToast = false suppresses
     * only the toast; null is still returned.
     */
    suspend fun fetchCrossRoomMicList(showErrorToast: Boolean = true): MuaQueryCrossRoomMicVo? =
        suspendCancellableCoroutine { cont ->
            HttpClient.getInstance()
                .requestGet("/gateway/auth/crossRoomMic/getList", "/gateway/auth/crossRoomMic/getList")
                .execute(
                    ObjectCallBackConvert(
                        object : ObjectCallback<MuaQueryCrossRoomMicVo> {
                            override fun onResult(
                                code: Int,
                                msg: String?,
                                data: MuaQueryCrossRoomMicVo?,
                            ) {
                                when (code) {
                                    // Code 1 passes data through as it is, and that data may
                                    // itself be null.
                                    1 -> cont.resume(data, null)
                                    else -> {
                                        cont.resume(null, null)
                                        // The toast runs after the resume, so it is shown whether
                                        // or not the caller is still waiting.
                                        if (showErrorToast) {
                                            ToastUtils.showToast(msg)
                                        }
                                    }
                                }
                            }
                        },
                        MuaQueryCrossRoomMicRet::class.java,
                    ),
                )
        }

    /**
     * Both an empty success and any failure yield an empty list, so this callback never resumes
     * with null and a failure shows only as a toast. For example, code 1 with data null and code 0
     * both give emptyList().
     */
    suspend fun fetchRoomApplyList(type: Int): List<MuaCrossMic>? =
        suspendCancellableCoroutine { cont ->
            HttpClient.getInstance()
                .requestGet("/gateway/auth/crossRoomMic/getRoomApply", "/gateway/auth/crossRoomMic/getRoomApply")
                .params(
                    HttpParams().apply {
                        // type is sent as a query parameter; its allowed values are not checked
                        // here.
                        put("type", type)
                    },
                )
                .execute(
                    ArrayResponseCallback(
                        object : ListCallback<MuaCrossMic> {
                            override fun onResult(
                                code: Int,
                                msg: String?,
                                data: List<MuaCrossMic>?,
                            ) {
                                when (code) {
                                    1 -> cont.resume(data ?: emptyList(), null)
                                    else -> {
                                        cont.resume(emptyList(), null)
                                        ToastUtils.showToast(msg)
                                    }
                                }
                            }
                        },
                        MuaCrossMicListRet::class.java,
                    ),
                )
        }

    /**
     * Returns 1 on success and otherwise the server's own code. For example, code 3 resumes with 3
     * and toasts msg, so callers compare the result against 1. The response data string is
     * ignored.
     */
    suspend fun cancelCrossMic(
        recordId: Long,
        roomId: Long,
        toRoomId: Long,
        type: Int,
    ): Int =
        suspendCancellableCoroutine { cont ->
            val body = JSON.toJSONString(
                mapOf(
                    "recordId" to recordId,
                    "roomId" to roomId,
                    "toRoomId" to toRoomId,
                    "type" to type,
                ),
            )
            // Posts the four ids as a JSON object built from a map, with empty form params.
            HttpClient.getInstance()
                .requestPost("/gateway/auth/crossRoomMic/cancelCrossMic", body, HttpParams(), "/gateway/auth/crossRoomMic/cancelCrossMic")
                .execute(
                    ObjectCallBackConvert(
                        object : ObjectCallback<String> {
                            override fun onResult(code: Int, msg: String?, data: String?) {
                                if (code == 1) {
                                    cont.resume(1, null)
                                } else {
                                    cont.resume(code, null)
                                    ToastUtils.showToast(msg)
                                }
                            }
                        },
                        MuaStringRet::class.java,
                    ),
                )
        }

    /**
     * Looks up the cross-room mic entry for roomId. Any code other than 1 resolves to null with no
     * toast, unlike most sibling calls.
     */
    suspend fun fetchMyCrossRoomMic(roomId: Long): MuaGetMyCrossRoomMicVo? =
        suspendCancellableCoroutine { cont ->
            HttpClient.getInstance()
                .requestGet("/gateway/auth/crossRoomMic/getMyCross", "/gateway/auth/crossRoomMic/getMyCross")
                .params("roomId", roomId)
                .execute(
                    ObjectCallBackConvert(
                        object : ObjectCallback<MuaGetMyCrossRoomMicVo> {
                            override fun onResult(
                                code: Int,
                                msg: String?,
                                data: MuaGetMyCrossRoomMicVo?,
                            ) {
                                when (code) {
                                    // Success may still yield null when the server sends no data.
                                    1 -> cont.resume(data, null)
                                    else -> {
                                        cont.resume(null, null)
                                    }
                                }
                            }
                        },
                        MuaGetMyCrossRoomMicRet::class.java,
                    ),
                )
        }

    /**
     * Sends recordId, toRoomId and type as a serialized MuaOpCrossMicApplyDto. Returns the
     * MuaCrossMic on code 1, or null with a toast otherwise, so a null result alone does not tell
     * whether the server sent code 1 with no data.
     */
    suspend fun initiateCrossMic(recordId: Long, toRoomId: Long, type: Int): MuaCrossMic? =
        suspendCancellableCoroutine { cont ->
            val dto = MuaOpCrossMicApplyDto().apply {
                this.recordId = recordId
                this.toRoomId = toRoomId
                this.type = type
            }
            val body = JSON.toJSONString(dto)
            HttpClient.getInstance()
                .requestPost("/gateway/auth/crossRoomMic/initiateCrossMic", body, HttpParams(), "/gateway/auth/crossRoomMic/initiateCrossMic")
                .execute(
                    ObjectCallBackConvert(
                        object : ObjectCallback<MuaCrossMic> {
                            override fun onResult(code: Int, msg: String?, data: MuaCrossMic?) {
                                if (code == 1) {
                                    cont.resume(data, null)
                                } else {
                                    cont.resume(null, null)
                                    ToastUtils.showToast(msg)
                                }
                            }
                        },
                        MuaCrossMicRet::class.java,
                    ),
                )
        }

    /**
     * Posts the same DTO shape as initiateCrossMic to a different endpoint and reports the outcome
     * like cancelCrossMic: 1 on success, otherwise the server code. For example, code 2 yields 2
     * plus a toast.
     */
    suspend fun opCrossMicApply(recordId: Long, toRoomId: Long, type: Int): Int =
        suspendCancellableCoroutine { cont ->
            val dto = MuaOpCrossMicApplyDto().apply {
                this.recordId = recordId
                this.toRoomId = toRoomId
                this.type = type
            }
            val body = JSON.toJSONString(dto)
            HttpClient.getInstance()
                .requestPost("/gateway/auth/crossRoomMic/opCrossMicApply", body, HttpParams(), "/gateway/auth/crossRoomMic/opCrossMicApply")
                .execute(
                    ObjectCallBackConvert(
                        object : ObjectCallback<String> {
                            override fun onResult(code: Int, msg: String?, data: String?) {
                                if (code == 1) {
                                    cont.resume(1, null)
                                } else {
                                    // Resuming with code rather than a fixed failure value lets
                                    // callers branch on specific server codes.
                                    cont.resume(code, null)
                                    ToastUtils.showToast(msg)
                                }
                            }
                        },
                        MuaStringRet::class.java,
                    ),
                )
        }
}
