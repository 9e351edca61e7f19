/*
 * Suspends while MuaImMessageShareState resends the message; a null message throws
 * NullPointerException.
 */
package com.garvolio.im.adapter

import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.sharestate.im.MuaImMessageShareState

internal suspend fun resendMessageTask(imMessage: MuaImMessage?) {
    MuaImMessageShareState.resendMessage(imMessage!!)
}
