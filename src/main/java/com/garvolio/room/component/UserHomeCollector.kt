/*
 * Stores each emitted user home page on the room dialog component, including null, so a null
 * emission clears the previous value.
 */
package com.garvolio.room.component

import com.garvolio.usercenter.modelvo.MuaUserHomePage
import kotlinx.coroutines.flow.FlowCollector

internal class UserHomeCollector(
    private val component: MuaRoomDialogComponent
) : FlowCollector<MuaUserHomePage?> {
    override suspend fun emit(value: MuaUserHomePage?) {
        component.run { process(value) }
    }

    private suspend fun MuaRoomDialogComponent.process(value: MuaUserHomePage?) {
        mUserHome = value
    }
}
