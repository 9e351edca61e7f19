package com.garvolio.room.component

import app.cylara.api.CylaRaApi
import com.garvolio.basis.config.RoomEventConfig
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until NoUseCallback resumes. The request is keyed by RoomEventConfig.currentRoomId.
 */
internal suspend fun fetchAutoUpAssistant(): Int = suspendCancellableCoroutine { cont ->
    CylaRaApi.instance.getAutoUpAssistant(RoomEventConfig.currentRoomId, NoUseCallback(cont))
}
