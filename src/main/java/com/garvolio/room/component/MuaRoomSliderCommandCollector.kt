/*
 * Routes room command messages from a flow to the slider component, with one handler per message
 * type. A message without content is skipped, and one whose target the entry manager refuses is
 * only logged with the current room id. Each handler parses its nested field from the content
 * inside runCatching, so a parse or handler exception is dropped instead of propagating out of
 * emit.
 */
package com.garvolio.room.component

import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.crossroom.bean.MuaCrossRoomMicApplyMsg
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muacommon.modeldo.MuaExitRoomEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaKickOutEntity
import com.garvolio.useropera.model.MuaLeaveRoomEntity
import com.garvolio.views.utils.RoomEntryManager
import kotlinx.coroutines.flow.FlowCollector

internal class MuaRoomSliderCommandCollector(
    private val component: MuaRoomSliderComponent
) : FlowCollector<MuaCommandMsg> {

    override suspend fun emit(value: MuaCommandMsg) {
        handleRoomCommand(value)
    }

    private suspend fun handleRoomCommand(msg: MuaCommandMsg) {
        // A null content ends handling before the entry check, so such messages are not even
        // logged.
        val json = msg.content ?: return
        val entryManager = RoomEntryManager.peekInstance()
        // The message passes when there is no entry manager. Only a manager that refuses the
        // target blocks it.
        if (entryManager != null && !entryManager.canEnter(msg.targetId)) {
            AppLogger.logWarn(
                component.TAG,
                "mRoomID=${RoomEventConfig.currentRoomId}  targetId=${msg.targetId} "
            )
        } else {
            // Types not listed fall to the empty else branch and are ignored.
            when (msg.type) {
                "onUserJoinRoom" -> runCatching {
                    component.onUserEnterRoom(
                        json.getObject("appJoinRoomVO", MuaJoinRoomEntity::class.java)
                    )
                }

                "onUserLeaveRoom" -> runCatching {
                    component.onAudienceLeveal(
                        json.getObject("apiLeaveRoom", MuaLeaveRoomEntity::class.java)
                    )
                }

                "onLiveLockStatusMsg" -> runCatching {
                    component.onRoomLockStatusChange(json.getInteger("liveLockStatus"))
                }

                "onLiveTitleMsg" -> runCatching {
                    component.onRoomTitleUpdate(json.getString("content"))
                }

                "onManageKickRoom" -> runCatching {
                    component.onUserKickOutRoom(
                        json.getObject("apiKickLive", MuaKickOutEntity::class.java)
                    )
                }

                "onUserNoticMsg" -> runCatching {
                    component.updateNotice(json.getString("content"))
                }

                "onCrossRoomMicApplyMsg" -> {
                    // The raw content is logged at warning level before parsing, so it appears
                    // even when parsing fails.
                    AppLogger.logWarn(component.TAG, "onCrossRoomMicApplyMsg content:$json")
                    runCatching {
                        // Example: status 2 with notReadNum 3 sets the red point to true unless
                        // the link dialog is shown, and notReadNum 0 sets it to false.
                        val crossRoomMicApplyMsg =
                            json.getObject("crossRoomMicApplyMsg", MuaCrossRoomMicApplyMsg::class.java)
                        // Ignored before the room is joined (currentRoomId not positive) or when
                        // status is outside 1..2.
                        if (RoomEventConfig.currentRoomId <= 0 || crossRoomMicApplyMsg.status !in 1..2)
                            // Leaving the lambda early keeps showCrossRoomRedPoint at its previous
                            // value rather than clearing it.
                            return@runCatching
                        // The red point shows only when at least one item is unread and the
                        // cross-room link dialog is not shown.
                        component.showCrossRoomRedPoint =
                            crossRoomMicApplyMsg.notReadNum >= 1 && !RoomEventConfig.isCrossRoomLinkDialogShown
                    }
                }

                "onUserUpLiveTypeExitRoom" -> runCatching {
                    component.onUpdateRoomType(
                        json.getObject("apiExitRoom", MuaExitRoomEntity::class.java)
                    )
                }

                else -> {}
            }
        }
    }
}
