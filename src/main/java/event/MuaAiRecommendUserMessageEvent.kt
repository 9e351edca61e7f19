package event

import com.alibaba.fastjson.JSONObject

/**
 * Posted with a server push recommending a user through the AI chat; content is its JSON.
 */
class MuaAiRecommendUserMessageEvent {
    @JvmField
    var content: JSONObject? = null
}
