package com.garvolio.room.component

import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.utils.ToastUtils
import api.OnlineUserRequestApi

internal class MuaRoomSliderOnlineUserDialogListener : DialogListener {

    override fun onCancel() {
    }

    override fun onConfirm() {
        // Requests type 2 for the current join timestamp and uses the reply only to show its
        // message.
        OnlineUserRequestApi.instance.requestOnlineUsers(
            2,
            RoomEventConfig.joinTimestamp
        ) { _, errMsg, _ -> ToastUtils.showToast(errMsg) }
    }

    override fun onDismiss() {

    }
}
