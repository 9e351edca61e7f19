/*
 * Turns the callback-based MuaHttpClient chat-room endpoints into suspend functions. Each method
 * suspends in suspendCancellableCoroutine, builds a raw request, attaches query params and runs it
 * with a converter callback tied to a response class. The callback resumes the coroutine exactly
 * once per response, and only a code of 1 counts as success. Failures never throw to the caller:
 * they come back as null or false, so callers must check the result before using it.
 */
package com.garvolio.appChatRooms

import com.garvolio.appChatRooms.entity.MuaCommonTabEntity
import com.garvolio.appChatRooms.entity.MuaGroupChatListEntity
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.ToastUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import response.ChatRoomListResponse
import tabinfo.CommonTabRetArr

object ChatRoomApi {

    /**
     * 获取圈子类型列表
     */
    suspend fun getTabList(): List<MuaCommonTabEntity>? {
        // The coroutine stays suspended until the callback fires, and nothing here sets a timeout.
        // The resume carries no cancellation handler, so a result that arrives after cancellation
        // is dropped.
        return suspendCancellableCoroutine { cont ->
            MuaHttpClient.getInstance().requestRaw(
                "/gateway/auth/appChatRooms/getTabList",
                "/gateway/auth/appChatRooms/getTabList"
            ).execute(ArrayResponseCallback(object : ListCallback<MuaCommonTabEntity> {
                override fun onResult(code: Int, msg: String?, result: List<MuaCommonTabEntity>?) {
                    // Code 1 is the only success value, and even then result can be null if the
                    // body had no list.
                    if (code == 1) {
                        cont.resume(result, null)
                    } else {
                        // A failure and an empty success both reach the caller as null, and msg is
                        // discarded here.
                        cont.resume(null, null)
                    }
                }

            }, CommonTabRetArr::class.java))
        }
    }

    /**
     * 根据圈子分类，获取圈子列表
     */
    suspend fun getChatRoomsList(
        tabId: Long,
        pageNum: Int,
        pageSize: Int
    ): List<MuaGroupChatListEntity>? {
        // tabId, pageNum and pageSize are sent unchanged, with no range checks, so paging limits
        // are up to the server.
        return suspendCancellableCoroutine { cont ->
            MuaHttpClient.getInstance().requestRaw(
                "/gateway/auth/appChatRooms/getChatRoomsList",
                "/gateway/auth/appChatRooms/getChatRoomsList"
            )
                .params("tabId", tabId)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(
                    ArrayResponseCallback(
                        object : ListCallback<MuaGroupChatListEntity> {
                            override fun onResult(
                                code: Int,
                                msg: String?,
                                result: List<MuaGroupChatListEntity>?
                            ) {
                                if (code == 1) {
                                    cont.resume(result, null)
                                } else {
                                    cont.resume(null, null)
                                }
                            }

                        }, ChatRoomListResponse::class.java
                    )
                )
        }
    }

    /**
     * Joins the given room and resumes only with true or false, even though the return type allows
     * null.
     */
    suspend fun joinChatRooms(chatRoomId: Long): Boolean? {
        return suspendCancellableCoroutine { cont ->
            MuaHttpClient.getInstance().requestRaw(
                "/gateway/auth/appChatRooms/joinChatRooms",
                "/gateway/auth/appChatRooms/joinChatRooms"
            )
                .params("chatRoomId", chatRoomId)
                .execute(
                    ObjectCallBackConvert(
                        object : ObjectCallback<String> {
                            override fun onResult(code: Int, msg: String?, result: String?) {
                                // Success needs both code 1 and a non-empty string. For example,
                                // code 1 with an empty result still takes the failure branch.
                                if (code == 1 && !result.isNullOrEmpty()) {
                                    cont.resume(true, null)
                                } else {
                                    cont.resume(false, null)
                                    // The server message is toasted after the coroutine has been
                                    // resumed with false.
                                    ToastUtils.showToast(msg)
                                }
                            }

                        }, MuaStringRet::class.java
                    )
                )
        }
    }
}
