/*
 * Runs the long-press menu actions on one chat message. Delete removes it from storage, posts a
 * MessageTimestamps event for group chats, and then drops it from the adapter. Recall is limited
 * to two minutes, onCancel attaches the message to the reference view for quoting, and copy puts
 * its text on the clipboard.
 */
package com.garvolio.im.activity

import com.alibaba.fastjson.JSON
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.resource.R
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.sharestate.im.entity.MuaMsgTextBean
import com.garvolio.views.dialog.MuaImLongClickDialog
import app.model2.MessageTimestamps
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.EventBus

/**
 * 消息长按点击事件监听器
 */
class MessageLongClickListener(
    private val message: MuaImMessage,
    private val activity: MuaImChatActivity
) : MuaImLongClickDialog.TranslationSelectListener {

    override fun onDelete() {
        if (activity.isPrivate) {
            MuaImMessageShareState.deleteMessage(message.msgCId)
        } else {
            // Keeps only the Message items in the activity list whose messageId equals msgCId, and
            // skips every other element type.
            val msgList = activity.messageList?.let { list ->
                list.filterIsInstance<Message>().filter { it.messageId.toLong() == message.msgCId }
                    .let { ArrayList(it) }
            }
            AppLogger.logDebug(MuaImChatActivity.getTag(activity), "onDelete delMsg.size= ${msgList?.size}")
            // Matches are deleted remotely for the session id. With no matches, or a null list,
            // the message is deleted by its id instead.
            if (msgList != null && msgList.isNotEmpty()) {
                val sessionId = activity.getSessionId()?.toLong()
                MuaImMessageShareState.deleteRemoteMessages2(sessionId, msgList.toTypedArray(), true)
            } else {
                MuaImMessageShareState.deleteMessage(message.msgCId)
            }
            EventBus.getDefault().post(MessageTimestamps().apply {
                setLastRead(activity.groupChatId)
                setLastSeen(MuaHttpClient.getUid())
                setLastSent(message.msgCId)
            })
        }
        //删掉本地
        MuaImChatActivity.getAdapter(activity)?.removeMessageById(message.msgCId)
    }

    /**
     * Recall goes ahead only while less than 120000 ms have passed since createTime. For example,
     * a message sent 90 s ago is loaded for recall, while one sent 150 s ago shows the time-limit
     * toast. A missing session id becomes 0.
     */
    override fun onRecall() {
        val sendDate = DateUtil(message.createTime)
        val currentDate = DateUtil()
        //两分钟内可以撤回
        if (currentDate.timeMillis - sendDate.timeMillis < 2 * 60 * 1000) {
            val sessionId = activity.getSessionId()?.toLong() ?: 0L
            MuaImMessageShareState.loadMessage(message.msgCId, sessionId, !activity.isPrivate)
        } else {
            ToastUtils.showResId(R.string.msg_rollback_time_limit)
        }
    }

    override fun onCancel() {
        val groupChat = activity.groupChatEntity
        // A banned group blocks quoting, while a null group entity lets it through.
        if (groupChat != null && groupChat.isBaned()) {
            ToastUtils.showResId(R.string.you_had_band_can_not_reference)
            return
        }
        activity.backToInputLayout()
        MuaImChatActivity.getBinding(activity)?.viewReference?.bindMessage(message)
        MuaImChatActivity.getBinding(activity)?.viewReference?.refreshView()
    }

    override fun onCopy() {
        // Parses the messageContent string from the message JSON as a text bean. The toast appears
        // only when the copy succeeds.
        val msgContent = JSON.parseObject(
            message.jsonMsg.getString("messageContent"),
            MuaMsgTextBean::class.java
        )
        val text = msgContent.txt
        if (StringUtils.copyToClipboard(text)) {
            ToastUtils.showToast(StringUtils.getStringRes(R.string.copy_ok))
        }
    }
}
