package event

import com.alibaba.fastjson.JSONObject

/**
 * Posted with a server push that takes the user into a room; payload is its JSON.
 */
class MuaEnterRoomEvent {
    @JvmField
    var payload: JSONObject? = null
}
