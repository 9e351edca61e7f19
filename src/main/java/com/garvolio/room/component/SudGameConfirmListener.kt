/*
 * Handles a cancel/confirm dialog with a checkbox. The checkbox state lives in a shared boolean
 * reference. Both cancel and confirm pass that state to the mask setting and then send the same
 * read-success room message.
 */
package com.garvolio.room.component

import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import kotlin.jvm.internal.Ref

class SudGameConfirmListener(
    private val checkedRef: Ref.BooleanRef,
    private val component: MuaRoomDialogComponent
) : CancelConfirmDialog.ConfirmActionListener {

    override fun onCancel() {
        // Cancel and confirm differ only in the second argument: false here, true on confirm.
        VoiceLiveShareState.setMaskEnabled(checkedRef.element, false)
        RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_READ_SUCCESS", null)
    }

    override fun onCountDownFinished() {}

    override fun onCheckChanged(isChecked: Boolean) {
        checkedRef.element = isChecked
    }

    override fun onConfirm() {
        AppLogger.logInfo(
            component.TAG,
            "sud game to onClickConfirm isChecked:${checkedRef.element}"
        )
        VoiceLiveShareState.setMaskEnabled(checkedRef.element, true)
        RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_READ_SUCCESS", null)
    }
}
