package com.garvolio.basis.http

import com.lzy.okgo.model.u35fb_2
import com.lzy.okgo.u1e6_2
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DeviceUtil
import kotlinx.coroutines.u3a62_2
import okhttp3.u1d23_2
import okhttp3.u4c0_2

/**
 * Builds a request that sends the shared client fields twice: as headers and as params. The tag
 * falls back to serviceName, so requests without a tag are grouped by service.
 */
fun <T> buildParamsRequest(serviceName: String, tag: String? = null): u4039.u3522_2<T> {
    // traceId is generated on every call, so each built request carries its own id.
    return u1e6_2.ཁ<T>(MuaHttpClient.instance.baseUrl + serviceName).headers("Connection", "keep-alive")
        .headers("_uid_", java.lang.String.valueOf(MuaHttpClient.uid))
        .headers("_token_", MuaHttpClient.token)
        .headers("language", DeviceUtil.getLanguage2(null))
        .headers("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.os))
        .headers("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.appVersion))
        .headers("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.osInfo))
        .headers("clientVersion", AppUtils.getVersionName())
        .headers("channel", "google")
        .headers("alias", "demoapp")
        .headers("_deviceId_", SharedPrefsUtil.instance.getOrCreateUuid())
        .headers("traceId", MuaHttpClient.newRequestId())
        .headers("country", DeviceUtil.getCountryCode())
        .headers("zFlag", "0")
        .headers("simulator", MuaHttpClient.tabletFlag)
        .tag(tag ?: serviceName)
        .params("language", DeviceUtil.getLanguage2(null), *BooleanArray(0))
        .params("_uid_", MuaHttpClient.uid, *BooleanArray(0))
        .params("_token_", MuaHttpClient.token, *BooleanArray(0))
        .params("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.os), *BooleanArray(0))
        .params("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.appVersion), *BooleanArray(0))
        .params("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.osInfo), *BooleanArray(0))
        .params("clientVersion", AppUtils.getVersionName(), *BooleanArray(0))
        .params("channel", "google", *BooleanArray(0))
        .params("alias", "demoapp", *BooleanArray(0))
        .params("_deviceId_", SharedPrefsUtil.instance.getOrCreateUuid(), *BooleanArray(0))
}

fun <T> buildGetRequest(
    serviceName: String, params: u35fb_2? = null,
    tag: String? = null
): u4039.u1e6_2<T> {
    // The caller's params are put into a fresh collection, so a null params gives a URL with only
    // the base, service name and "?".
    val httpParams = u35fb_2()
    params?.let { httpParams.put(it) }
    // Square brackets are stripped from the whole rendered string, including any inside parameter
    // values.
    val url = (MuaHttpClient.instance.baseUrl +
            serviceName) + "?" +
            (httpParams.toString().replace("[", "").replace("]", ""))

    // The query string is built by hand above, and the shared fields go only in headers here, not
    // in the query.
    return u1e6_2.ڻ<T>(url.toString())
        .headers("Connection", "keep-alive")
        .headers("_uid_", java.lang.String.valueOf(MuaHttpClient.uid))
        .headers("_token_", MuaHttpClient.token)
        .headers("language", DeviceUtil.getLanguage2(null))
        .headers("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.os))
        .headers("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.appVersion))
        .headers("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.osInfo))
        .headers("clientVersion", AppUtils.getVersionName())
        .headers("channel", "google")
        .headers("alias", "demoapp")
        .headers("_deviceId_", SharedPrefsUtil.instance.getOrCreateUuid())
        .headers("traceId", MuaHttpClient.newRequestId())
        .headers("country", DeviceUtil.getCountryCode())
        .headers("zFlag", "0")
        .headers("simulator", MuaHttpClient.tabletFlag)
        .tag(tag ?: serviceName)

}

fun <T> buildPostRequest(
    serviceName: String,
    bodyJson: String,
    params: u35fb_2? = null,
    tag: String? = null
): u4039.u3522_2<T> {
    // The shared fields are put first and the caller's params after them, so both end up in the
    // query string.
    val httpParams = u35fb_2()
    //添加参数
    httpParams.put("language", DeviceUtil.getLanguage2(null), *BooleanArray(0))
    httpParams.put("_uid_", MuaHttpClient.uid, *BooleanArray(0))
    httpParams.put("_token_", MuaHttpClient.token, *BooleanArray(0))
    httpParams.put("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.os), *BooleanArray(0))
    httpParams.put("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.appVersion), *BooleanArray(0))
    httpParams.put("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.osInfo), *BooleanArray(0))
    httpParams.put("clientVersion", AppUtils.getVersionName(), *BooleanArray(0))
    httpParams.put("channel", "google", *BooleanArray(0))
    httpParams.put("alias", "demoapp", *BooleanArray(0))
    httpParams.put(
        "_deviceId_",
        SharedPrefsUtil.instance.getOrCreateUuid(),
        *BooleanArray(0)
    )
    // A key here may repeat one of the shared fields put above.
    params?.let { httpParams.put(it) }
    val url = (MuaHttpClient.instance.baseUrl +
            serviceName) + "?" +
            (httpParams.toString().replace("[", "").replace("]", ""))
    // The body is sent as UTF-8 JSON, while the shared fields travel in the URL query and the
    // headers.
    val body = u4c0_2.create(u1d23_2.ぢ("application/json; charset=utf-8"), bodyJson)
    return u1e6_2.ཁ<T>(url.toString())
        .headers("Connection", "keep-alive")
        .headers("_uid_", java.lang.String.valueOf(MuaHttpClient.uid))
        .headers("_token_", MuaHttpClient.token)
        .headers("language", DeviceUtil.getLanguage2(null))
        .headers("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.os))
        .headers("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.appVersion))
        .headers("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.osInfo))
        .headers("clientVersion", AppUtils.getVersionName())
        .headers("channel", "google")
        .headers("alias", "demoapp")
        .headers("_deviceId_", SharedPrefsUtil.instance.getOrCreateUuid())
        .headers("traceId", MuaHttpClient.newRequestId())
        .headers("country", DeviceUtil.getCountryCode())
        .headers("zFlag", "0")
        .headers("simulator", MuaHttpClient.tabletFlag)
        .tag(tag ?: serviceName)
        .upRequestBody(body)
}

/**
 * Emits at most one decoded object, then waits until close() or until the collector cancels.
 */
suspend fun <T> u4039.u3522_2<T>.suspendRequest(
    clazz: Class<T>,
    throwable: Boolean = false
): kotlinx.coroutines.flow.u360f_2<T?> {
    return kotlinx.coroutines.ڻ(u3a62_2.㗻()) {
        kotlinx.coroutines.flow.ᭈ<T?> {
            this@suspendRequest.execute(object : MuaConvertCallback<T>(clazz, false) {
                override fun onObjectSuccess(t: T) {
                    // The callback is built in object mode, so this check only lets through
                    // results delivered as a single object.
                    if (!isListMode()) {
                        // trySend is used because the callback cannot suspend, and a value sent
                        // after close is dropped.
                        trySend(t)
                    }
                }

                // A failure ends the flow without an element or an exception, and throwable only
                // decides whether the message is toasted first.
                override fun onFailure(code: Int, message: String?) {
                    if (throwable) {
                        ToastUtils.showToast(message)
                        close()
                    } else {
                        close()
                    }
                }
            })
            // Keeps the flow active until close() runs or the collector cancels.
            awaitClose()
        }
    }
}

/**
 * List variant where both throwable branches close the same way, so failures end the flow
 * silently.
 */
suspend fun <T> u4039.u3522_2<T>.suspendRequestArr(
    clazz: Class<T>,
    throwable: Boolean = false
): kotlinx.coroutines.flow.u360f_2<List<T?>> {
    return kotlinx.coroutines.ڻ(u3a62_2.㗻()) {
        kotlinx.coroutines.flow.ᭈ<List<T?>> {
            this@suspendRequestArr.execute(object : MuaConvertCallback<T>(clazz, true) {
                override fun onListSuccess(result: List<T>) {
                    trySend(result)
                }

                override fun onFailure(code: Int, message: String?) {
                    if (throwable) {
                        close()
                    } else {
                        close()
                    }
                }
            })
            awaitClose()
        }
    }
}

/**
 * GET counterpart of the list variant above, with the same completion rules.
 */
suspend fun <T> u4039.u1e6_2<T>.suspendRequestArr(
    clazz: Class<T>,
    throwable: Boolean = false
): kotlinx.coroutines.flow.u360f_2<List<T?>> {
    return kotlinx.coroutines.ڻ(u3a62_2.㗻()) {
        kotlinx.coroutines.flow.ᭈ<List<T?>> {
            this@suspendRequestArr.execute(object : MuaConvertCallback<T>(clazz, true) {
                override fun onListSuccess(result: List<T>) {
                    trySend(result)
                }

                override fun onFailure(code: Int, message: String?) {
                    if (throwable) {
                        close()
                    } else {
                        close()
                    }
                }
            })
            awaitClose()
        }
    }
}

/**
 * GET counterpart of the single-object variant, with the same toast and close rules.
 */
suspend fun <T> u4039.u1e6_2<T>.suspendRequest(
    clazz: Class<T>,
    throwable: Boolean = false
): kotlinx.coroutines.flow.u360f_2<T?> {
    return kotlinx.coroutines.ڻ(u3a62_2.㗻()) {
        kotlinx.coroutines.flow.ᭈ<T?> {
            this@suspendRequest.execute(object : MuaConvertCallback<T>(clazz, false) {

                override fun onObjectSuccess(t: T) {
                    if (!isListMode()) {
                        trySend(t)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    if (throwable) {
                        ToastUtils.showToast(message)
                        close()
                    } else {
                        close()
                    }
                }
            })
            awaitClose()
        }
    }
}
