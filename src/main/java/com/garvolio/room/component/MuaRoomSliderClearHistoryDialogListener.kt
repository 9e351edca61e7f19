/*
 * Dialog listener whose confirm sends the clear-history room event with no payload. Cancel and
 * dismiss do nothing.
 */
package com.garvolio.room.component

import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.utils.RoomBundle

internal class MuaRoomSliderClearHistoryDialogListener : DialogListener {

    override fun onCancel() {
    }

    override fun onConfirm() {
        RoomBundle.getInstance().sendMessage(RoomEventConfig.clearHistoryMsgEvent, null)
    }

    override fun onDismiss() {

    }
}
