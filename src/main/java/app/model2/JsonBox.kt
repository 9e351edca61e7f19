package app.model2

import com.alibaba.fastjson.JSONObject

/**
 * Posted with a server push about the first top-up; payload is its JSON.
 */
class JsonBox {
    @JvmField
    var payload: JSONObject? = null
}
