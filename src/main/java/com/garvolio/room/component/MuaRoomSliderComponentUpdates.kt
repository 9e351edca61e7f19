/*
 * Waits for the rest of delayMillis after elapsed (500 and 200 wait 300 ms), then updates the
 * bottom view and stamps lastUpdateTime.
 */
package com.garvolio.room.component

import kotlinx.coroutines.delay

internal suspend fun MuaRoomSliderComponent.updateBottomViewAfterDelay(delayMillis: Long, elapsed: Long) {
    val delayTime = delayMillis - elapsed
    delay(delayTime)
    updateBottomViewInternal()
    lastUpdateTime = System.currentTimeMillis()
}
