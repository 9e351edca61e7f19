/*
 * Sends room command messages from a flow to handlers on the room dialog component, chosen by the
 * message type string. A message with no content is dropped, and one for a room the entry manager
 * says cannot be entered is only logged. Each handled type reads its payload from the content
 * object by a fixed key. Each also runs inside runCatching, so a parse or handler failure is
 * caught and collection of the flow continues.
 */
package com.garvolio.room.component

import androidx.fragment.app.FragmentActivity
import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.crossroom.bean.MuaRoomPopUpMsg
import com.garvolio.muacommon.modeldo.MuaExitRoomEntity
import com.garvolio.room.dialog.MuaFirstKillNoticeDialog
import com.garvolio.teamfight.entity.MuaTeamFightFirstKillNotice
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaKickOutEntity
import com.garvolio.useropera.model.MuaLeaveRoomEntity
import com.garvolio.views.utils.RoomEntryManager
import com.garvolio.framework.utils.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class CommandMessageCollector(
    private val component: MuaRoomDialogComponent
) : FlowCollector<MuaCommandMsg> {

    override suspend fun emit(value: MuaCommandMsg) {
        component.run { process(value) }
    }

    /**
     * This runs as an extension on the component, so the handlers and mContext resolve against it;
     * a type that matches no branch does nothing.
     */
    private suspend fun MuaRoomDialogComponent.process(msg: MuaCommandMsg) {
        val dataBean = msg.content ?: return
        // Commands for a room other than the current one are only logged
        if (RoomEntryManager.getInstance()?.canEnter(msg.targetId) == false) {
            AppLogger.logInfo(
                TAG,
                "mRoomID=${RoomEventConfig.currentRoomId}  targetId=${msg.targetId} "
            )
        } else when (msg.type) {
            "onUserNoticMsg" -> runCatching {
                updateNotice(dataBean.getString("content"))
            }

            "onRoomPopUpMsg" -> runCatching {
                val roomPopUpMsg = dataBean.getObject(
                    "roomPopUpMsg",
                    MuaRoomPopUpMsg::class.java
                )
                // Only scene 1 produces a toast; any other scene value is ignored.
                if (roomPopUpMsg.scene == 1) {
                    ToastUtils.showToast(roomPopUpMsg.content)
                }
            }

            "onUserUpLiveTypeExitRoom" -> runCatching {
                onUpdateRoomType(
                    dataBean.getObject(
                        "apiExitRoom",
                        MuaExitRoomEntity::class.java
                    )
                )
            }

            "onUserJoinRoom" -> runCatching {
                onUserEnterRoom(
                    dataBean.getObject(
                        "appJoinRoomVO",
                        MuaJoinRoomEntity::class.java
                    )
                )
            }

            "onUserLeaveRoom" -> runCatching {
                onAudienceLeveal(
                    dataBean.getObject(
                        "apiLeaveRoom",
                        MuaLeaveRoomEntity::class.java
                    )
                )
            }

            "onManageKickRoom" -> runCatching {
                onUserKickOutRoom(dataBean.getObject("apiKickLive", MuaKickOutEntity::class.java))
            }

            "onRoomAdministrator" -> runCatching {
                onRoomRoleChange(dataBean.getInteger("roomRole").toInt())
            }

            "onLiveLockStatusMsg" -> runCatching {
                onRoomLockStatusChange(dataBean.getInteger("liveLockStatus").toInt())
            }

            "onLiveTitleMsg" -> runCatching {
                onRoomTitleUpdate(dataBean.getString("content"))
            }

            "battleFirstKillPush" -> runCatching {
                // From here on, this local msg hides the outer command message.
                val msg = dataBean.getObject(
                    "content",
                    MuaTeamFightFirstKillNotice::class.java
                )
                // The cast assumes mContext is a FragmentActivity; if it is not, the cast throws
                // and, like any failure in this branch, is only logged at debug level.
                MuaFirstKillNoticeDialog.newInstance(msg.content, msg.showTime)
                    .show((mContext as FragmentActivity).supportFragmentManager, "MUA_TEAM_FIGHT_FIRST_KILL")
            }.onFailure {
                AppLogger.logDebug(TAG, it.message)
            }
        }
    }
}
