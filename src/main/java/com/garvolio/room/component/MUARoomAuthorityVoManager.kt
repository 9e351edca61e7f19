package com.garvolio.room.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * Keeps the room's latest authority settings, as the room authority socket message (cmdType 10126)
 * carries them.
 */
object MUARoomAuthorityVoManager {

    private var authorityVO: JSONObject? = null

    /** Replaces the kept settings with [json]; null or malformed text clears them. */
    fun updateAuthorityVO(json: String?) {
        authorityVO = runCatching { JSON.parseObject(json) }.getOrNull()
    }
}
