/*
 * Records each emitted boolean on the room dialog component as its mSudEffectMask flag, keeping
 * only the latest value.
 */
package com.garvolio.room.component

import kotlinx.coroutines.flow.FlowCollector

internal class SudEffectMaskCollector(
    private val component: MuaRoomDialogComponent
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        component.run { process(value) }
    }

    fun MuaRoomDialogComponent.process(show: Boolean) {
        mSudEffectMask = show
    }
}
