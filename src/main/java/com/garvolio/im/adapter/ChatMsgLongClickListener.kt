/*
 * Turns a long press on a chat row into onMsgLongClick, with the holder's message, its side, and
 * the adapter's copy and recall checks. The press counts as handled only when both a listener and
 * a message exist.
 */
package com.garvolio.im.adapter

import android.view.View

class ChatMsgLongClickListener(
    private val adapter: ChatMsgListAdapter,
    private val holder: ChatMsgListAdapter.BaseMsgViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        if (adapter.chatMsgClickListener == null) {
            return false
        }
        val message = holder.getMessage() ?: return false
        adapter.chatMsgClickListener?.onMsgLongClick(
            v, message, holder.isRight, adapter.canCopy(message), adapter.canRecall(message)
        )
        return true
    }
}
