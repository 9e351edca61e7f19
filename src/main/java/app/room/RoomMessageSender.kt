/*
 * Sends room chat messages and the welcome request through RoomApi2 and routes each response to
 * one of three handlers. Every handler treats code 1 as success and posts
 * sendPublishMsgSuccessEvent with the room id; any other code shows msg as a toast. Only the text
 * and @ paths count a success in speakSendCount and close their dialog or input view.
 */
package app.room

import android.app.Dialog
import android.text.TextUtils
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.roomboard.RoomApi2
import com.garvolio.roomcommon.view.MuaRoomInputDialogView

object RoomMessageSender {

    // ===================== 通用回调处理 =====================

    private fun handleSendResult(dialog: Dialog?, roomId: Long, code: Int, msg: String, result: MuaHttpNone?) {
        // Dismissed before the code is checked, so the dialog closes on failure as well.
        dialog?.dismiss()
        if (code != 1) {
            ToastUtils.showToast(msg)
        } else {
            RoomEventConfig.speakSendCount++
            RoomBundle.getInstance().sendMessage(RoomEventConfig.sendPublishMsgSuccessEvent, roomId)
        }
    }

    private fun handleQueryResult(callback: ObjectCallback<MuaHttpNone>?, roomId: Long, code: Int, msg: String, result: MuaHttpNone?) {
        // Passes code and msg to the caller first, always with a null result, before the toast or
        // event.
        callback?.onResult(code, msg, null)
        if (code != 1) {
            ToastUtils.showToast(msg)
        } else {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.sendPublishMsgSuccessEvent, roomId)
        }
    }

    private fun handleTextResult(roomId: Long, view: MuaRoomInputDialogView?, code: Int, msg: String, result: MuaHttpNone?) {
        if (code != 1) {
            ToastUtils.showToast(msg)
        } else {
            RoomEventConfig.speakSendCount++
            RoomBundle.getInstance().sendMessage(RoomEventConfig.sendPublishMsgSuccessEvent, roomId)
        }
        // Runs after either branch, so the input view hides on success and failure alike.
        view?.hide()
    }

    /** 发送文本消息 */
    fun sendText(content: String, type: Int, roomId: Long, uids: String?, mDialogView: MuaRoomInputDialogView? = null, sendType: Int = 0) {
        // Empty content returns without a request, leaving the input view open.
        if (TextUtils.isEmpty(content)) return
        // A sendType of 0 or below, including the default, is sent as 1.
        RoomApi2.sendMsgRoom(
            RoomEventConfig.anchorId, content, type, roomId, uids,
            if (sendType > 0) sendType else 1
        ) { code, msg, result ->
            handleTextResult(roomId, mDialogView, code, msg, result)
        }
    }

    /** 房间信息 / 欢迎语回调 */
    fun requestRoomInfo(tag: Any?, roomId: Long, uid: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // Non-positive ids return code 44001 with an empty message, with no request and no toast.
        if (roomId <= 0 || uid <= 0) {
            callback?.onResult(44001, "", null)
            return
        }
        RoomApi2.sendWelcome(tag, roomId, uid) { code, msg, result ->
            handleQueryResult(callback, roomId, code, msg, result)
        }
    }

    /** @人消息 */
    fun sendAtMessage(content: String, type: Int, roomId: Long, atUids: String, dialog: Dialog?) {
        if (TextUtils.isEmpty(content)) return
        // @ messages always go out with send type 4.
        RoomApi2.sendMsgRoom(RoomEventConfig.anchorId, content, type, roomId, atUids, 4) { code, msg, result ->
            handleSendResult(dialog, roomId, code, msg, result)
        }
    }
}
