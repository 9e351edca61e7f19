package com.garvolio.room.component

import com.alibaba.fastjson.JSON

/**
 * Builds a room entity from the JSON text of a socket message's data.
 */
object LiveEntityCreate {

    /** [json] read as the entity type the caller expects. */
    inline fun <reified T> jsonStr2Entity(json: String?): T {
        return JSON.parseObject(json, T::class.java)
    }
}
