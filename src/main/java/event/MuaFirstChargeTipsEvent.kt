package event

import com.alibaba.fastjson.JSONObject

/**
 * Posted with a server push about the first top-up offer; content is its JSON.
 */
class MuaFirstChargeTipsEvent {
    @JvmField
    var content: JSONObject? = null
}
