/*
 * Handles the result of looking up extra info for a batch of chat messages. It caches the extras
 * in the adapter, replaces the displayed messages, stops the list's refresh indicator, sets a flag
 * from the batch size and refreshes chat state.
 */
package com.garvolio.im.activity

import callback.ConversationExtraCallback
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import io.rong.imlib.model.Message

/**
 * 对话扩展信息回调
 */
internal class MuaImChatActivityConversationCallback(
    private val activity: MuaImChatActivity,
    private val messages: List<Message>
) : ConversationExtraCallback {

    override fun onSuccess(
        imMessageList: List<MuaImMessage?>?,
        extraList: List<MuaImExtraEntity?>?
    ) {
        MuaImChatActivity.getAdapter(activity)?.cacheExtraInfoList(extraList)
        MuaImChatActivity.getAdapter(activity)?.replaceMessages(imMessageList)
        MuaImChatActivity.getBinding(activity)?.viewMsgList?.finishRefresh()
        // The flag is true when the raw batch holds fewer than 10 messages. For example, a batch
        // of 7 gives true and a batch of 10 gives false.
        activity.applyFlag(messages.size < 10)
        MuaImChatActivity.refreshChatStateFor(activity)
    }

}
