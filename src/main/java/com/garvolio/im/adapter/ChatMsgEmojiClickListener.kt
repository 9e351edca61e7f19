/*
 * Forwards an emoji tap to the chat adapter's listener, passing the tapped emoji's content to
 * onUrlClick.
 */
package com.garvolio.im.adapter

import com.garvolio.emoji.entity.MuaCustomEmojiEntity

class ChatMsgEmojiClickListener(private val adapter: ChatMsgListAdapter) : EmojiAdapter.OnEmojiClickListener {
    override fun onEmojiClick(position: Int, item: Any?) {
        adapter.chatMsgClickListener?.onUrlClick((item as MuaCustomEmojiEntity?)?.content)
    }
}
