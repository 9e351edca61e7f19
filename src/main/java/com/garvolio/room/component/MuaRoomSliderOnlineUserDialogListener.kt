package com.garvolio.room.component

import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.utils.ToastUtils
import api.OnlineUserRequestApi

internal class MuaRoomSliderOnlineUserDialogListener : DialogListener {

    override fun onCancel() {
    }

    override fun onConfirm() {
        // Clears the hearts of the current room (live type 2) and uses the reply only to show its
        // message.
        OnlineUserRequestApi.clearHeart(
            2,
            RoomEventConfig.currentRoomId
        ) { _, errMsg, _ -> ToastUtils.showToast(errMsg) }
    }

    override fun onDismiss() {

    }
}
