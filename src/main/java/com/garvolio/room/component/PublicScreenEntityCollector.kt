/*
 * Stores each public screen entity emitted by a flow on the room dialog component, replacing the
 * previous one; nothing else reacts to the update here.
 */
package com.garvolio.room.component

import com.garvolio.sharestate.voicelive.entity.MuaCompactPublicScreenEntity
import kotlinx.coroutines.flow.FlowCollector

internal class PublicScreenEntityCollector(
    private val component: MuaRoomDialogComponent
) : FlowCollector<MuaCompactPublicScreenEntity> {
    override suspend fun emit(value: MuaCompactPublicScreenEntity) {
        component.run { process(value) }
    }

    private suspend fun MuaRoomDialogComponent.process(entity: MuaCompactPublicScreenEntity) {
        mPublicScreenEntity = entity
    }
}
