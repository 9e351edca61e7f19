/*
 * Result callback for conversation removal that only logs the outcome, the error code or the
 * returned flag, under the MuaImMessageShareState tag and does nothing else.
 */
package com.garvolio.sharestate.im

import com.garvolio.framework.utils.LogUtil

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum

class RemoveConversationCallback : IRongCoreCallback.ResultCallback<Boolean>() {
    override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
        LogUtil.logInfo("MuaImMessageShareState", "removeConversation onError:$e")
    }

    override fun onSuccess(b: Boolean) {
        LogUtil.logInfo("MuaImMessageShareState", "removeConversation onSuccess:$b")
    }
}
