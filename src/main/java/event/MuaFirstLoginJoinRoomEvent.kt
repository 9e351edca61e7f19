package event

import com.alibaba.fastjson.JSONObject

/**
 * Posted with a server push inviting a new user into a room; content is its JSON.
 */
class MuaFirstLoginJoinRoomEvent {
    @JvmField
    var content: JSONObject? = null
}
