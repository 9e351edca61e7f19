/*
 * Loads one page of private and system conversations as a suspending call, wrapping the
 * callback-based RongCoreClient paging API in a coroutine.
 */
package com.garvolio.sharestate.im

import com.garvolio.basis.bean.MuaImMessage

import io.rong.imlib.RongCoreClient
import io.rong.imlib.model.Conversation

import kotlin.coroutines.suspendCoroutine

suspend fun fetchConversationList(timeStamp: Long): List<MuaImMessage> {
    // The continuation is handed to ConversationFilterCallback, which must resume it exactly once
    // or the caller stays suspended.
    return suspendCoroutine {
        RongCoreClient.getInstance().getConversationListByPage(
            ConversationFilterCallback(it),
            timeStamp,
            200,
            *arrayOf(
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.SYSTEM,
            )
        )
    }
}
