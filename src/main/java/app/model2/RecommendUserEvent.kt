package app.model2

import com.alibaba.fastjson.JSONObject

/**
 * Posted with a server push recommending a user to an anchor; jsonData is its JSON.
 */
class RecommendUserEvent {
    @JvmField
    var jsonData: JSONObject? = null
}
