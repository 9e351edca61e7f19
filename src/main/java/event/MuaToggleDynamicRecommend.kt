package event

import com.alibaba.fastjson.JSONObject

/**
 * Posted with a server push that switches the moments recommendation; content is its JSON.
 */
class MuaToggleDynamicRecommend {
    @JvmField
    var content: JSONObject? = null
}
