/*
 * Applies each gameplay snapshot from a flow. It stores the snapshot on the component, copies the
 * switch values of whichever sub-statuses are present into the shared RoomEventConfig, and then
 * redraws the bottom view. The load time passed at construction is only logged.
 */
package com.garvolio.room.component

import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.AppLogger
import com.garvolio.roomboard.modelvo.MuaRoomGameplayVo
import kotlinx.coroutines.flow.FlowCollector

internal class MuaRoomSliderGameplayCollector(
    private val component: MuaRoomSliderComponent,
    private val loadTime: Long
) : FlowCollector<MuaRoomGameplayVo> {

    override suspend fun emit(value: MuaRoomGameplayVo) {
        updateGameplay(value)
    }

    private suspend fun updateGameplay(it: MuaRoomGameplayVo) {
        AppLogger.logInfo(component.TAG, "getRoomGameplayVo: it = $loadTime")
        component.gameplayVo = it
        // A null sub-status leaves its earlier config value untouched rather than resetting it.
        it.crossMicRoomStatusVo?.let { crossMicRoomStatusVo ->
            component.mCurrentCrossLink = crossMicRoomStatusVo.link
            RoomEventConfig.crossRoomMicSwitch = crossMicRoomStatusVo.switchValue
        }
        it.spaceshipRoomStatusVo?.let { spaceshipRoomStatusVo ->
            RoomEventConfig.dreamyJourneyStatus = spaceshipRoomStatusVo.switchValue
        }
        it.sellaTroRoomStatusVo?.let { sellaTroRoomStatusVo ->
            RoomEventConfig.stealHatStatus = sellaTroRoomStatusVo.switchValue
        }
        it.battleRoomVo?.let { battleRoomVo ->
            RoomEventConfig.teamFightStatus = battleRoomVo.switchValue
        }
        // Runs last so the bottom view reads the switches just updated.
        component.updateBottomView()
    }
}
