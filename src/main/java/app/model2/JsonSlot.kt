package app.model2

import com.alibaba.fastjson.JSONObject

/**
 * Posted with a server push that opens a full-screen web page; payload is its JSON.
 */
class JsonSlot {
    @JvmField
    var payload: JSONObject? = null
}
