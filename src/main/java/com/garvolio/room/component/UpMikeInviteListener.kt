/*
 * Answers a mic invitation dialog: when the countdown runs out or the user confirms, the response
 * for the given entity is sent; cancel does nothing.
 */
package com.garvolio.room.component

import com.garvolio.audioroomcontroller.model.MuaRoomMicPromptEntity
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.SharedPrefsUtil

class UpMikeInviteListener(
    private val component: MuaRoomDialogComponent,
    private val entity: MuaRoomMicPromptEntity,
    private val dialog: CancelConfirmDialog
) : CancelConfirmDialog.ConfirmActionListener {

    override fun onCancel() {}
    override fun onCountDownFinished() {
        component.upMikeResponse(entity)
    }

    override fun onCheckChanged(isChecked: Boolean) {}

    override fun onConfirm() {
        // Only confirm saves the dialog's checkbox state under this preference key; a countdown
        // timeout leaves it unchanged.
        SharedPrefsUtil.getInstance().commitValue(
            "not_tip_again_invite_up_mike",
            dialog.isChecked()
        )
        component.upMikeResponse(entity)
    }
}
