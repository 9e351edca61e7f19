/*
 * Emits 0 into MuaImMessageShareState.voiceText from inside a coroutine.
 */
package com.garvolio.sharestate.im

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.emitZero() {
  MuaImMessageShareState.voiceText.emit(0)
}
