package event

import com.garvolio.radio.entity.MuaEmojiPackVo

/**
 * Posted when the emoji replies of a radio message have changed: the message and its replies now.
 */
class EmojiReplyEvent {
    @JvmField
    var broadId: Long = 0

    @JvmField
    var emojis: List<MuaEmojiPackVo>? = null
}
