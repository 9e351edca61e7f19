/*
 * Holds suspending extensions on MuaImChatActivity for four jobs: observing the user home page,
 * paging back through chat history, uploading and sending a voice message, and sending a gift
 * message. History paging keeps a cursor in pendingMessage, which holds the last message of the
 * previous batch. Each call passes that cursor to getMessagesBefore to fetch the next page.
 */
package com.garvolio.im.activity

import android.text.TextUtils
import callback.ConversationExtraCallback
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.socket.RongMessageConverter
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.sharestate.user.UserShareState
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import java.io.File
import kotlinx.coroutines.flow.collect

/**
 * Hands each page to the avatar collector. This suspends until the flow completes.
 */
internal suspend fun MuaImChatActivity.observeUserHomePage() {
    UserShareState.pageFlow.collect(MuaImChatActivityAvatarCollector(this))
}

internal suspend fun MuaImChatActivity.loadHistoryMessages() {
    val sessionId = getSessionId()
    // With no session id, nothing is fetched. isPrivate is negated before being passed along.
    val messages = if (sessionId == null) null
    else MuaImMessageShareState.getMessagesBefore(sessionId, !isPrivate, pendingMessage)
    // A null or empty batch only closes the refresh indicator. The cursor is left unchanged.
    if (messages.isNullOrEmpty()) {
        MuaImChatActivity.getBinding(this@loadHistoryMessages)?.viewMsgList?.finishRefresh()
        return
    }
    val imMessages = messages.map { RongMessageConverter.fromMessage(it) }
    // The converted messages are prepended inside the callback, after extra info has been
    // attached. firstLoad is read at the moment onSuccess runs.
    MuaImMessageShareState.fillExtraInfo(imMessages, object : ConversationExtraCallback {
        override fun onSuccess(
            list: List<MuaImMessage?>?,
            extraList: List<MuaImExtraEntity?>?
        ) {
            MuaImChatActivity.getAdapter(this@loadHistoryMessages)?.cacheExtraInfoList(extraList)
            MuaImChatActivity.getAdapter(this@loadHistoryMessages)?.prependMessages(list, firstLoad)
            isKeyboardShown = false
            MuaImChatActivity.getBinding(this@loadHistoryMessages)?.viewMsgList?.finishRefresh()
        }
    })
    // The cursor advances to the last message of this batch. Because empty batches return earlier,
    // last() never throws here.
    pendingMessage = messages.last()
    MuaImChatActivity.handleMessages(this, messages)
    // Only when isPrivate is false are the raw messages also kept in messageList. If messageList
    // is null, nothing is added.
    if (!isPrivate) {
        messageList?.addAll(messages)
    }
}

internal suspend fun MuaImChatActivity.sendAudioMessage(audioFile: File?, duration: Long) {
    // A null file becomes an empty path. That path fails the exists check and shows the
    // file-missing toast.
    val filePath = audioFile?.absolutePath ?: ""
    val file = File(filePath)
    if (!file.exists()) {
        ToastUtils.showResId(com.garvolio.resource.R.string.file_is_not_exits_tip)
        return
    }
    val loadingDialog = LoadingDialogFactory.createDialog(this@sendAudioMessage)
    loadingDialog.show()
    val param = MuaUploadParams(
        106,
        UploadState.getStatePaused()
    )
    // The token suffix is taken from the file's extension, so a file named voice.aac gives aac.
    param.tokenSufix = audioFile?.extension ?: "m4a"
    // The finally block dismisses the loading dialog even if the upload throws or the coroutine is
    // cancelled. Any exception still propagates to the caller.
    val audioUrl = try {
        AliYunOssUploader.uploadAndAwait(filePath, param)
    } finally {
        loadingDialog.dismiss()
    }
    // A null or empty URL counts as a failure. On success, the duration is sent as a string, so 15
    // becomes "15".
    if (!TextUtils.isEmpty(audioUrl)) {
        AppLogger.logError("audioUrl = $audioUrl")
        sendChat(2, audioUrl, duration.toString())
    } else {
        ToastUtils.showResId(com.garvolio.resource.R.string.record_fail_msg)
    }
}

/**
 * Builds the gift message from the activity's current gift and user info. userInfo must be
 * non-null, or the !! throws. A missing target person gives a target id of 0, and a missing gift
 * gives a null icon and name and a coin value of 0.
 */
internal suspend fun MuaImChatActivity.sendGift(giftNum: Int, people: MuaSendGiftPeopleEntity?) {
    val gift = giftEntity
    val user = userInfo
    MuaImMessageShareState.sendGiftMessage(
        userId,
        !isPrivate,
        gift?.gifticon,
        giftNum,
        user?.avatar,
        people?.headImage,
        user!!.userId,
        people?.taggerUserId ?: 0L,
        extraJson,
        MuaImMessageShareState.getMessageTypeText(1),
        gift?.giftname,
        gift?.needcoin?.toInt() ?: 0
    )
}
