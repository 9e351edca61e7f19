/*
 * Turns a path and JSON parameters coming from H5 pages into an ARouter navigation. The path is
 * resolved through RoutePaths, and each JSON key is resolved through KeyConstants. Entries whose
 * key has no mapping are dropped, and the rest are attached to the postcard by their runtime type
 * before navigation starts.
 */
package com.garvolio.basis.utils

import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.config.KeyConstants
import com.garvolio.basis.config.RoutePaths
import com.garvolio.framework.utils.AppLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * ARouter路由跳转工具类
 */
object ARouterUtil {

    /**
     * H5路由跳转到ARouter路由
     * 
     * @param h5Path H5传入的路径参数
     * @param h5Params H5传入的JSON参数，key经KeyConstants转换为ARouter的键
     */
    @Throws(JSONException::class)
    fun navigateFromH5(h5Path: String?, h5Params: JSONObject?) {
        AppLogger.logInfo("MuaARouterUtil", "h5ToARouter-h5Path:$h5Path h5Params:$h5Params")
        
        if (h5Path == null) {
            return
        }
        
        // An unresolved H5 path ends the call silently, so nothing is navigated.
        val arouterPath = RoutePaths.resolveH5Route(h5Path) ?: return
        
        val postcard = ARouter.getInstance().build(arouterPath)
        
        h5Params?.keys()?.let { keys ->
            while (keys.hasNext()) {
                val muaKey = keys.next()
                val arouterKey = KeyConstants.lookupKey(muaKey)
                val value = h5Params[muaKey]
                
                if (arouterKey != null) {
                    // A value whose type is not listed, such as a JSONArray or JSONObject.NULL,
                    // matches no branch and is skipped without error.
                    when (h5Params[muaKey]) {
                        is String -> postcard.withString(arouterKey, value as String)
                        is Int -> postcard.withInt(arouterKey, value as Int)
                        is Long -> postcard.withLong(arouterKey, value as Long)
                        is Boolean -> postcard.withBoolean(arouterKey, value as Boolean)
                        is Float -> postcard.withFloat(arouterKey, value as Float)
                        is Double -> postcard.withDouble(arouterKey, value as Double)
                        is JSONObject -> postcard.withObject(arouterKey, value as JSONObject)
                        is Parcelable -> postcard.withParcelable(arouterKey, value as Parcelable)
                    }
                }
            }
        }
        
        postcard.navigation()
    }
}
