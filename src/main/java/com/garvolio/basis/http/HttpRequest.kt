package com.garvolio.basis.http

import okhttp3.Callback
import okhttp3.Request

/** Http Get類型請求 */
class HttpRequest(
    /** 完整網址 */
    var url: String,
    /** 請求構造者 */
    var requestBuilder: Request.Builder
) {
    /**
     * 執行
     * @param responseCallback
     */
    fun execute(responseCallback: Callback) {
        // The url is applied only at execute time, so every addParam made before this is included.
        requestBuilder.url(url)
        // With a null okHttpClient nothing is sent and the callback is never invoked.
        HttpClient.getInstance().okHttpClient?.newCall(requestBuilder.build())
            ?.enqueue(responseCallback)
    }

    /**
     * 加入網址參數
     * @param key 鍵名
     * @param value 參數值
     * @return HttpRequest
     */
    fun addParam(key: String, value: Any): HttpRequest {
        // "a?" becomes "a?k=v", "a?x=1" becomes "a?x=1&k=v", and "a" becomes "a?k=v". Keys and
        // values are appended unencoded.
        if (url.endsWith("?")) {
            url += "$key=$value"
        } else if (url.contains("?")) {
            url += "&$key=$value"
        } else {
            url += "?$key=$value"
        }
        return this
    }
}
