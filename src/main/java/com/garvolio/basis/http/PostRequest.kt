package com.garvolio.basis.http

import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request

/** Http Post類型請求 */
class PostRequest(
    /** 請求構造者 */
    var requestBuilder: Request.Builder
) {
    /** 表單 */
    private var formBuilder: FormBody.Builder? = null

    /**
     * 執行
     * @param responseCallback
     */
    fun execute(responseCallback: Callback) {
        // formBuilder stays null until the first addFormParam. A null okHttpClient means no call
        // and no callback.
        HttpClient.getInstance().okHttpClient?.newCall(
            requestBuilder.method("POST", (formBuilder ?: FormBody.Builder()).build()).build()
        )?.enqueue(responseCallback)
    }

    /**
     * 加入POST表單參數 %編碼
     * @param key 鍵名
     * @param value 參數值
     * @return PostRequest
     */
    fun addFormParam(key: String, value: Any): PostRequest {
        // The builder is created on the first parameter and reused after. FormBody percent-encodes
        // keys and values.
        formBuilder = formBuilder ?: FormBody.Builder()
        formBuilder?.add(key, value.toString())
        return this
    }

}
