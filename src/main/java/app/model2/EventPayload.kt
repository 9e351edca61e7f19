/*
 * Holds optional JSON extras, exposed as a plain Java field, plus type constants.
 */
package app.model2

class EventPayload {
    companion object {
        const val TYPE_SECOND = 2
        const val TYPE_FIRST = 1
    }

    @JvmField
    var extras: com.alibaba.fastjson.JSONObject? = null
}
