/*
 * Looks up one group conversation by id, suspending until the SDK callback answers, and returns
 * the Conversation or null.
 */
package com.garvolio.sharestate.im

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.model.Conversation

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun getGroupConversation(groupChatID: Long?): Conversation? {
    return suspendCoroutine {
        // A null groupChatID is passed on as a null target id rather than rejected here.
        RongCoreClient.getInstance().getConversation(
            Conversation.ConversationType.GROUP, groupChatID?.toString(),
            object :
                IRongCoreCallback.ResultCallback<Conversation?>() {
                // Errors also resume with null, so callers cannot tell a failed lookup from a
                // missing conversation.
                override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
                    it.resume(null)
                }

                override fun onSuccess(conversation: Conversation?) {
                    it.resume(conversation)
                }
            })
    }
}
