/*
 * Suspends until the up-assistant auth request for a mic number in the current room replies, then
 * returns the result code from that reply.
 */
package com.garvolio.room.component

import com.garvolio.basis.config.RoomEventConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import app.cylara.api.CylaRaApi

internal suspend fun awaitUpAssistant(micNo: Int): Int =
    suspendCancellableCoroutine { continuation ->
        CylaRaApi.instance.authUpAssistant(
            micNo,
            RoomEventConfig.currentRoomId,
            MuaRoomMikeMicCallback(continuation),
        )
    }
