/*
 * Copies each special effects mask entity from a flow into the room dialog component's field, so
 * the component holds the latest emitted value.
 */
package com.garvolio.room.component

import com.garvolio.sharestate.voicelive.entity.MuaSpecialEffectsMaskEntity
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialEffectsMaskCollector(
    private val component: MuaRoomDialogComponent
) : FlowCollector<MuaSpecialEffectsMaskEntity> {

    override suspend fun emit(value: MuaSpecialEffectsMaskEntity) {
        component.run { process(value) }
    }

    private suspend fun MuaRoomDialogComponent.process(
        entity: MuaSpecialEffectsMaskEntity
    ){
        mSpecialEffectsMaskEntity = entity
    }
}
