/*
 * Sends key-value expansion fields for a message to the RongIMClient SDK. Input is checked first,
 * the update is handed to the SDK from the main thread, and the result is only logged.
 */
package com.garvolio.im.util

import com.garvolio.framework.utils.AppLogger

import io.rong.imlib.RongIMClient

import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope

object MessageExpansionUtil {

    /**
     * The callback writes either success or the SDK error code to the log; nothing is returned or
     * retried.
     */
    private fun updateExpansion(expansion: Map<String, String>, messageUId: String) {
        RongIMClient.getInstance()
            .updateMessageExpansion(expansion, messageUId, object : RongIMClient.OperationCallback() {
                override fun onSuccess() {
                    AppLogger.logInfo("MuaMessageExpansionUtil", "updateMessageExpansion success")
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    AppLogger.logErrorTagged("MuaMessageExpansionUtil", "updateMessageExpansion error: $errorCode")
                }
            })
    }

    /**
     * 更新消息扩展字段
     * @param expansionMap 扩展字段
     * @param messageUId 消息的唯一标识
     * **/
    fun saveMessageExpansion(expansionMap: Map<String, String>, messageUId: String) {
        // An empty map or an empty message UId returns quietly without calling the SDK.
        if (expansionMap.isEmpty()) {
            return
        }
        if (messageUId.isEmpty()) {
            return
        }
        // Each call creates a new MainScope, so the SDK call is dispatched from the main thread.
        MainScope().launch {
            updateExpansion(expansionMap, messageUId)
        }
    }

}
