package com.garvolio.im.adapter

import android.view.View

class ChatMsgLongClickListener(
    private val adapter: ChatMsgListAdapter,
    private val holder: ChatMsgListAdapter.BaseMsgViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        // Returns false when nobody listens, leaving the long press unconsumed.
        if (adapter.chatMsgClickListener == null) {
            return false
        }
        adapter.chatMsgClickListener?.onMessageLongClick(holder.getMessage())
        return true
    }
}
