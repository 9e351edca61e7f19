package com.garvolio.room.component

import com.alibaba.fastjson.JSON

/**
 * Reads a room socket message (JSON text) into an entity class.
 */
object JsonParseUtils {

    /**
     * The whole message [json] read as [clazz]; a field the class lacks is skipped. Malformed text
     * throws, as JSON.parseObject does.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> parsetSocketData(json: String?, clazz: Class<out T>): T {
        return JSON.parseObject(json, clazz) as T
    }
}
