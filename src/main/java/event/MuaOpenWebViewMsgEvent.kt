package event

import com.alibaba.fastjson.JSONObject

/**
 * Posted with a server push that opens a web page; content is its JSON.
 */
class MuaOpenWebViewMsgEvent {
    @JvmField
    var content: JSONObject? = null
}
