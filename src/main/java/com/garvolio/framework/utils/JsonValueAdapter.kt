/*
 * Reads arbitrary JSON into plain Kotlin values: strings, booleans, null, numbers, lists and
 * insertion-ordered maps. read recurses on itself for each array element and object value, so
 * nested structures come back as nested ArrayList and LinkedTreeMap instances.
 */
package com.garvolio.framework.utils

import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Description: Json 值解析，整數數值以 Long 返回，其餘數值保留為 double
 */
class JsonValueAdapter : TypeAdapter<Any?>() {

    // 僅用於解析，不做序列化
    override fun write(writer: JsonWriter?, value: Any?) {}
    override fun read(jsonReader: JsonReader): Any? {
        return when (jsonReader.peek()) {
            JsonToken.NUMBER -> {
                // Every number is read as a double first, and whole values within the Long range
                // become Long, so 3 gives 3L while 2.5 stays 2.5.
                val result = jsonReader.nextDouble()
                val max = 9.223372036854776E18
                when {
                    // Values above the bound stay Double, because toLong would clamp them and lose
                    // the value; for example, 1e20 stays 1e20.
                    result > max -> result
                    ((result).toLong()).toDouble() == result -> result.toLong()
                    else -> result
                }
            }
            JsonToken.STRING -> jsonReader.nextString()
            JsonToken.BOOLEAN -> jsonReader.nextBoolean()
            JsonToken.NULL -> {
                jsonReader.nextNull()
                null
            }
            JsonToken.BEGIN_ARRAY -> {
                val list: MutableList<Any?> = ArrayList()
                jsonReader.beginArray()
                while (jsonReader.hasNext()) {
                    list.add(read(jsonReader))
                }
                jsonReader.endArray()
                list
            }
            JsonToken.BEGIN_OBJECT -> {
                val map: MutableMap<String, Any?> =
                    LinkedTreeMap()
                jsonReader.beginObject()
                while (jsonReader.hasNext()) {
                    // Duplicate keys keep the last value read.
                    map[jsonReader.nextName()] = read(jsonReader)
                }
                jsonReader.endObject()
                map
            }
            else -> throw IllegalStateException()
        }
    }

}
