/*
 * Turns the RongIM callback for pinning or unpinning a conversation into a suspending call. The
 * result is true only when the SDK reports success. The boolean picks a group or private
 * conversation type for the given id.
 */
package com.garvolio.sharestate.im

import com.garvolio.framework.utils.AppLogger
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun CoroutineScope.setConversationTop(
  isGroup: Boolean,
  cId: String,
  isTop: Boolean
): Boolean = suspendCoroutine { c ->
  val type = if (isGroup) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE
  RongIMClient.getInstance()
    .setConversationToTop(type, cId, isTop, true, object : RongIMClient.ResultCallback<Boolean>() {
      override fun onSuccess(success: Boolean?) {
        AppLogger.logInfo("MuaImMessageShareState", "setConversationToTop $success")
        // A null or false success value resumes with false, so callers always get a plain Boolean.
        c.resume(success == true)
      }

      override fun onError(code: RongIMClient.ErrorCode?) {
        AppLogger.logInfo("MuaImMessageShareState", "setConversationToTop $code")
        // Errors are logged and resumed as false rather than thrown, so callers cannot tell an SDK
        // error from a false success.
        c.resume(false)
      }
    })
}
