package app.builder

/**
 * The JSON key of a field for fastjson, the app's second JSON mapper (Gson reads @SerializedName).
 * It is fastjson's own annotation: JsonName(name = "isShutUp") is JSONField(name = "isShutUp").
 * Java files use com.alibaba.fastjson.annotation.JSONField directly.
 */
typealias JsonName = com.alibaba.fastjson.annotation.JSONField
