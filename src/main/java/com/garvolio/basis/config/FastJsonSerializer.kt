/*
 * Plugs fastjson into ARouter as its serialization service: object2Json turns values passed along
 * a route into JSON, and json2Object or parseObject rebuild them.
 */
package com.garvolio.basis.config

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.fastjson.JSON
import java.lang.reflect.Type

/**
 * 路由跳转携带参数
 */
@Route(path = "/service/json" )
class FastJsonSerializer : SerializationService {
    /**
     * Nothing needs setting up, since the fastjson calls used here are static.
     */
    override fun init(context: Context) {
    }

    override fun <T : Any?> json2Object(text: String, clazz: Class<T>): T {
       return JSON.parseObject(text,clazz)
    }

    override fun object2Json(instance: Any): String = JSON.toJSONString(instance)

    /**
     * Takes a reflect Type rather than a Class, so generic targets such as a list of beans can be
     * parsed.
     */
    override fun <T : Any?> parseObject(input: String, clazz: Type): T {
       return JSON.parseObject(input,clazz)
    }
}
