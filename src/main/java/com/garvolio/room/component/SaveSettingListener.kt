/*
 * Confirm handler for a cancel/confirm dialog that switches the current team-fight room back to
 * normal mode and broadcasts the result as a room template change event; cancel does nothing.
 */
package com.garvolio.room.component

import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.teamfight.TeamFightApi
import kotlinx.coroutines.launch

class SaveSettingListener(private val component: MuaRoomDialogComponent) : CancelConfirmDialog.ActionListener {
    override fun onCancel() {}
    override fun onConfirm() {
        // 保存当前配置 （调用组队房超管切换模式的接口）
        component.lifeCycleOwer().lifecycleScope.launch {
            val vo = TeamFightApi
                .switchToNormalMode(RoomEventConfig.currentRoomId)
            // A null result ends the coroutine, so no event is sent and nothing is logged.
            vo ?: return@launch
            AppLogger.logInfo(component.TAG, "saveSetting ret=$vo")
            RoomBundle.getInstance().sendMessage(
                RoomEventConfig.roomTemplateChangeEvent, vo
            )
        }
    }
}
