/*
 * Receives activity entities from a flow, stores each on the room dialog component, and passes it
 * to the gift-sending view, if one exists, to refresh that view's banner.
 */
package com.garvolio.room.component

import com.garvolio.activity.entity.MuaActivityEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityEntityCollector(
    private val component: MuaRoomDialogComponent
) : FlowCollector<MuaActivityEntity> {

    override suspend fun emit(value: MuaActivityEntity) {
        component.run { process(value) }
    }

    fun MuaRoomDialogComponent.process(
        entity: MuaActivityEntity
    ) {
        mActivityEntity = entity
        mSendGiftView?.setActivityEntity(entity)
        mSendGiftView?.updateActivityBanner()
    }
}
