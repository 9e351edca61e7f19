/*
 * Recalls a message through two chained SDK calls: an earlier lookup delivers the Message to this
 * callback, which then asks RongCoreClient to recall it and, once the recall succeeds, posts a
 * recall event for the stored conversation.
 */
package com.garvolio.sharestate.im

import com.garvolio.basis.socket.IMUtil

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.model.Message
import io.rong.message.RecallNotificationMessage

/**
 * The three constructor values are not read from the Message; they are passed unchanged to
 * IMUtil.postRecallEvent.
 */
class RecallMessageCallback(
    val groupOrUid: Long,
    val messageId: Long,
    val isGroup: Boolean
) : IRongCoreCallback.ResultCallback<Message>() {
    override fun onSuccess(message: Message) {
        RongCoreClient.getInstance().recallMessage(
            message,
            "",
            object :
                IRongCoreCallback.ResultCallback<RecallNotificationMessage>() {
                override fun onSuccess(notificationMessage: RecallNotificationMessage) {
                    IMUtil.postRecallEvent(messageId, groupOrUid, isGroup)
                }

                override fun onError(e: IRongCoreEnum.CoreErrorCode) {

                }
            })
    }

    /**
     * A failure at either step posts no event and reports nothing to the caller.
     */
    override fun onError(e: IRongCoreEnum.CoreErrorCode) {

    }
}
