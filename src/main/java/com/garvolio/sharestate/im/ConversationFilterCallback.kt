package com.garvolio.sharestate.im

import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.socket.fromConversation
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.model.Conversation
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes fetchConversationList with the conversations as MuaImMessage summaries. A conversation
 * with no latest message has nothing to summarise and is left out; an error resumes an empty list.
 */
class ConversationFilterCallback(
    private val continuation: Continuation<List<MuaImMessage>>
) : IRongCoreCallback.ResultCallback<List<Conversation>>() {

    override fun onSuccess(conversations: List<Conversation>?) {
        continuation.resume(conversations.orEmpty().filter { it.latestMessage != null }.map { it.fromConversation() })
    }

    override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
        continuation.resume(emptyList())
    }
}
