/*
 * Builds OkGo GET and POST requests against the base URL from MuaHttpClient and wraps their
 * callbacks as coroutine Flows. Every builder stamps the same identity and device headers and a
 * tag. The builders read uid, token, OS, version, device id and locale at build time, so a request
 * carries whatever those sources return at that moment. The POST builders also repeat those values
 * as form or query parameters. The suspendRequest and suspendRequestArr extensions pass a built
 * request a MuaConvertCallback, turn one success into one emission and then close, so a failure
 * reaches the collector as an empty flow rather than an exception.
 */
@file:JvmName("ServiceRequestKt")

package com.garvolio.basis.http

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DeviceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Makes a POST whose identity values travel twice, as headers and as form parameters. The tag
 * falls back to serviceName, so requests for one service share a tag unless the caller passes its
 * own. Each params call spreads an empty BooleanArray into the trailing boolean vararg, which
 * selects that overload while passing no flag values.
 */
fun <T> buildParamsRequest(serviceName: String, tag: String? = null): PostRequest<T> {
    // traceId comes from a fresh newRequestId call each time this runs; the _uid_ header wraps
    // getUid in String.valueOf, while the _uid_ parameter passes its result directly.
    return OkGo.post<T>(MuaHttpClient.getInstance().baseUrl + serviceName).headers("Connection", "keep-alive")
        .headers("_uid_", java.lang.String.valueOf(MuaHttpClient.getUid()))
        .headers("_token_", MuaHttpClient.getToken())
        .headers("language", DeviceUtil.getLanguage(null))
        .headers("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.getOs()))
        .headers("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.getAppVersion()))
        .headers("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.getOsInfo()))
        .headers("clientVersion", AppUtils.getVersionName())
        .headers("channel", "google")
        .headers("alias", "demoapp")
        .headers("_deviceId_", SpUtils.getInstance().getOrCreateUuid())
        .headers("traceId", MuaHttpClient.newRequestId())
        .headers("country", DeviceUtil.getCountryCode())
        .headers("zFlag", "0")
        .headers("simulator", MuaHttpClient.getTabletFlag())
        .tag(tag ?: serviceName)
        .params("language", DeviceUtil.getLanguage(null), *BooleanArray(0))
        .params("_uid_", MuaHttpClient.getUid(), *BooleanArray(0))
        .params("_token_", MuaHttpClient.getToken(), *BooleanArray(0))
        .params("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.getOs()), *BooleanArray(0))
        .params("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.getAppVersion()), *BooleanArray(0))
        .params("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.getOsInfo()), *BooleanArray(0))
        .params("clientVersion", AppUtils.getVersionName(), *BooleanArray(0))
        .params("channel", "google", *BooleanArray(0))
        .params("alias", "demoapp", *BooleanArray(0))
        .params("_deviceId_", SpUtils.getInstance().getOrCreateUuid(), *BooleanArray(0))
}

fun <T> buildGetRequest(
    serviceName: String, params: HttpParams? = null,
    tag: String? = null
): GetRequest<T> {
    // The fresh HttpParams holds only the caller's values, so the query carries none of the
    // identity values that buildPostRequest adds; when params is null nothing is put in.
    val httpParams = HttpParams()
    params?.let { httpParams.put(it) }
    // The query is the string form of HttpParams with every square bracket removed, so a form like
    // a=[1]&b=[2] becomes a=1&b=2; brackets inside keys or values are removed as well.
    val url = (MuaHttpClient.getInstance().baseUrl +
            serviceName) + "?" +
            (httpParams.toString().replace("[", "").replace("]", ""))

    // Identity data goes only in headers here, with the same header set as both POST builders.
    return OkGo.get<T>(url.toString())
        .headers("Connection", "keep-alive")
        .headers("_uid_", java.lang.String.valueOf(MuaHttpClient.getUid()))
        .headers("_token_", MuaHttpClient.getToken())
        .headers("language", DeviceUtil.getLanguage(null))
        .headers("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.getOs()))
        .headers("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.getAppVersion()))
        .headers("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.getOsInfo()))
        .headers("clientVersion", AppUtils.getVersionName())
        .headers("channel", "google")
        .headers("alias", "demoapp")
        .headers("_deviceId_", SpUtils.getInstance().getOrCreateUuid())
        .headers("traceId", MuaHttpClient.newRequestId())
        .headers("country", DeviceUtil.getCountryCode())
        .headers("zFlag", "0")
        .headers("simulator", MuaHttpClient.getTabletFlag())
        .tag(tag ?: serviceName)

}

fun <T> buildPostRequest(
    serviceName: String,
    bodyJson: String,
    params: HttpParams? = null,
    tag: String? = null
): PostRequest<T> {
    // Identity values go into the URL query rather than the body, since upRequestBody fills the
    // body with bodyJson.
    val httpParams = HttpParams()
    //添加参数
    httpParams.put("language", DeviceUtil.getLanguage(null), *BooleanArray(0))
    httpParams.put("_uid_", MuaHttpClient.getUid(), *BooleanArray(0))
    httpParams.put("_token_", MuaHttpClient.getToken(), *BooleanArray(0))
    httpParams.put("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.getOs()), *BooleanArray(0))
    httpParams.put("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.getAppVersion()), *BooleanArray(0))
    httpParams.put("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.getOsInfo()), *BooleanArray(0))
    httpParams.put("clientVersion", AppUtils.getVersionName(), *BooleanArray(0))
    httpParams.put("channel", "google", *BooleanArray(0))
    httpParams.put("alias", "demoapp", *BooleanArray(0))
    httpParams.put(
        "_deviceId_",
        SpUtils.getInstance().getOrCreateUuid(),
        *BooleanArray(0)
    )
    // Caller values are added after the common ones; how a repeated key ends up depends on
    // HttpParams.put.
    params?.let { httpParams.put(it) }
    val url = (MuaHttpClient.getInstance().baseUrl +
            serviceName) + "?" +
            (httpParams.toString().replace("[", "").replace("]", ""))
    // bodyJson is sent as the body without being parsed or checked, labelled as UTF-8 JSON.
    val body = bodyJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    return OkGo.post<T>(url.toString())
        .headers("Connection", "keep-alive")
        .headers("_uid_", java.lang.String.valueOf(MuaHttpClient.getUid()))
        .headers("_token_", MuaHttpClient.getToken())
        .headers("language", DeviceUtil.getLanguage(null))
        .headers("_OS_", MuaHttpClient.urlEncode(MuaHttpClient.getOs()))
        .headers("_OSV_", MuaHttpClient.urlEncode(MuaHttpClient.getAppVersion()))
        .headers("_OSInfo_", MuaHttpClient.urlEncode(MuaHttpClient.getOsInfo()))
        .headers("clientVersion", AppUtils.getVersionName())
        .headers("channel", "google")
        .headers("alias", "demoapp")
        .headers("_deviceId_", SpUtils.getInstance().getOrCreateUuid())
        .headers("traceId", MuaHttpClient.newRequestId())
        .headers("country", DeviceUtil.getCountryCode())
        .headers("zFlag", "0")
        .headers("simulator", MuaHttpClient.getTabletFlag())
        .tag(tag ?: serviceName)
        .upRequestBody(body)
}

/**
 * Wraps a POST in a single-value flow. callbackFlow is cold, so execute runs only when the
 * returned flow is collected; withContext(Dispatchers.IO) covers only the creation of the flow
 * object.
 */
suspend fun <T> PostRequest<T>.suspendRequest(
    clazz: Class<T>,
    throwable: Boolean = false
): kotlinx.coroutines.flow.Flow<T> {
    return kotlinx.coroutines.withContext(Dispatchers.IO) {
        kotlinx.coroutines.flow.callbackFlow<T> {
            this@suspendRequest.execute(object : MuaConvertCallback<T>(clazz, false) {
                override fun onObjectSuccess(t: T) {
                    // The value is sent only when listMode is false, and close follows either way,
                    // so the flow yields at most one item.
                    if (!listMode) {
                        trySend(t)
                    }
                    close()
                }

                override fun onFailure(code: Int, message: String?) {
                    // With throwable true the message is shown as a toast; in both branches the
                    // flow just completes, so the collector gets neither an item nor an exception.
                    if (throwable) {
                        ToastUtils.showToast(message)
                        close()
                    } else {
                        close()
                    }
                }
            })
            // Keeps the producer suspended until a callback calls close; callbackFlow throws
            // IllegalStateException if its block returns while the channel is still open.
            awaitClose()
        }
    }
}

/**
 * List variant: the callback gets true as its second argument, and the result arrives through
 * onListSuccess and is emitted once as a whole list.
 */
suspend fun <T> PostRequest<T>.suspendRequestArr(
    clazz: Class<T>,
    throwable: Boolean = false
): kotlinx.coroutines.flow.Flow<List<T>> {
    return kotlinx.coroutines.withContext(Dispatchers.IO) {
        kotlinx.coroutines.flow.callbackFlow<List<T>> {
            this@suspendRequestArr.execute(object : MuaConvertCallback<T>(clazz, true) {
                override fun onListSuccess(result: List<T>) {
                    trySend(result)
                    close()
                }

                // Both branches only close, so on failure this variant completes empty and shows
                // no toast, whatever throwable is.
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
 * Same flow as the POST list variant, applied to GET requests such as those from buildGetRequest.
 */
suspend fun <T> GetRequest<T>.suspendRequestArr(
    clazz: Class<T>,
    throwable: Boolean = false
): kotlinx.coroutines.flow.Flow<List<T>> {
    return kotlinx.coroutines.withContext(Dispatchers.IO) {
        kotlinx.coroutines.flow.callbackFlow<List<T>> {
            this@suspendRequestArr.execute(object : MuaConvertCallback<T>(clazz, true) {
                override fun onListSuccess(result: List<T>) {
                    trySend(result)
                    close()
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
 * GET counterpart of the single-value POST wrapper: it emits at most one item and shows the
 * failure message as a toast only when throwable is true.
 */
suspend fun <T> GetRequest<T>.suspendRequest(
    clazz: Class<T>,
    throwable: Boolean = false
): kotlinx.coroutines.flow.Flow<T> {
    return kotlinx.coroutines.withContext(Dispatchers.IO) {
        kotlinx.coroutines.flow.callbackFlow<T> {
            this@suspendRequest.execute(object : MuaConvertCallback<T>(clazz, false) {

                override fun onObjectSuccess(t: T) {
                    if (!listMode) {
                        trySend(t)
                    }
                    close()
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
