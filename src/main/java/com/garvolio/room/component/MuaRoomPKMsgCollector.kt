/*
 * Filters room command messages from a flow and hands PK messages to the PK component. Messages
 * with no content, or with a type other than roomPkMsg, are dropped.
 */
package com.garvolio.room.component

import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.framework.utils.AppLogger
import com.garvolio.views.utils.RoomEntryManager
import kotlinx.coroutines.flow.FlowCollector

internal class MuaRoomPKMsgCollector(
    private val component: MuaRoomPKComponent,
) : FlowCollector<MuaCommandMsg> {
    override suspend fun emit(value: MuaCommandMsg) {
        handleCommand(value)
    }

    private suspend fun handleCommand(msg: MuaCommandMsg) {
        if (msg.content == null) {
            // 如果json为null，跳过
            return
        }

        if (msg.type != "roomPkMsg") {
            return
        }

        val entryManager = RoomEntryManager.peekInstance()
        // With no entry manager the message is always handled. If the manager refuses the target,
        // the message is only logged with the room and target ids.
        if (entryManager == null || entryManager.canEnter(msg.targetId)) {
            component.handlerRoomPkMsg(msg)
        } else {
            AppLogger.logWarn(
                component.TAG,
                "mRoomID=${component.roomEntity?.roomId}  targetId=${msg.targetId} ",
            )
        }
    }
}
