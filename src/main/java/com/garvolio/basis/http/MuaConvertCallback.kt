/*
 * Adapts an OkGo string callback to this app's response envelope. The body is parsed into
 * MuaResponseBean, and code 1 means success. listMode decides between onListSuccess with retArr
 * and onObjectSuccess with retObj; any other code goes to onFailure. Subclasses override only the
 * hooks they need. Parse errors in either path are reported as FAILURE_CODE with the exception
 * message.
 */
package com.garvolio.basis.http

import com.lzy.okgo.callback.StringCallback
import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.Response
import com.garvolio.framework.utils.LogUtil
import event.AppUpdateEvent
import app.model2.LoginExpiredEvent
import org.greenrobot.eventbus.EventBus

/** 封裝的請求轉換類 */
open class MuaConvertCallback<T>(
    /** 轉換反序列化class */
    val clazz: Class<T>,
    /** 列表模式 clazz將為列表類型 */
    var listMode: Boolean = false
) : StringCallback() {

    companion object {
        /** 失敗碼 */
        const val FAILURE_CODE = -1

        /** 日誌標籤 */
        private const val tag = "MuaConvertCallBack"
    }

    /**
     * 返回物件的callback
     * @param t
     */
    open fun onObjectSuccess(t: T) {
    }

    /**
     * 返回列表
     * @param result
     */
    open fun onListSuccess(result: List<T>) {
    }

    /** 失敗返回物件的callback 型別特殊定義錯誤回覆物件 */
    open fun onFailure(code: Int, text: String?) {
    }

    override fun onSuccess(response: Response<String>) {
        try {
            // A body that fastjson cannot parse throws, which the catch turns into
            // onFailure(FAILURE_CODE, message).
            val result = JSON.parseObject(response.body(), MuaResponseBean::class.java)
            if (result.code == 1) {
                if (listMode) {
                    // A missing retArr becomes an empty list rather than a failure.
                    onListSuccess(JSON.parseArray(result.retArr ?: "[]", clazz))
                } else {
                    // String targets skip JSON parsing: the raw retObj text is passed through, or
                    // "" when it is null. Other types parse retObj, falling back to an object
                    // built from "{}".
                    if (String::class.java.isAssignableFrom(clazz)) {
                        onObjectSuccess(result.retObj as T? ?: "" as T)
                    } else {
                        onObjectSuccess(JSON.parseObject(result.retObj ?: "{}", clazz))
                    }
                }
            } else {
                // msg may be null here, unlike in onError, where it is stringified.
                onFailure(result.code, result.msg)
            }
        } catch (e: Exception) {
            LogUtil.logErrorTagged(tag, e.message.toString())
            onFailure(FAILURE_CODE, e.message.toString())
        }
    }

    /**
     * Only this path checks the session and update codes; a non-1 code reaching onSuccess just
     * calls onFailure.
     */
    override fun onError(response: Response<String>) {
        super.onError(response)
        try {
            val result = JSON.parseObject(response.body(), MuaResponseBean::class.java)
            // Session codes 44003, 1001 and 1002 post LoginExpiredEvent, and 51000 posts
            // AppUpdateEvent. onFailure is still called afterwards.
            if (result.code == 44003 || result.code == 1001 || result.code == 1002) {
                LogUtil.logInfo(tag, "返回登陸頁-非法token-result.code == ${result.code}")
                EventBus.getDefault().post(LoginExpiredEvent())
            } else if (result.code == 51000) {
                EventBus.getDefault().post(AppUpdateEvent())
            }
            onFailure(result.code, result.msg.toString())
        } catch (e: Exception) {
            LogUtil.logErrorTagged(tag, e.message.toString())
            // Covers error responses with no usable JSON body, such as connection failures.
            onFailure(FAILURE_CODE, e.message.toString())
        }
    }
}
