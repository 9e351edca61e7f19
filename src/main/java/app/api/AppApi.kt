/*
 * Two calls that each send one report to the gateway: a string map (install source) or a map built
 * here from device and user IDs (AdJust info) is serialized to JSON with fastjson and posted
 * through the shared MuaHttpClient. Each call registers the request under its tag and path with
 * RequestFactory, so the same path string serves as URL and registry key. The reply is parsed as
 * MuaHttpCommonRet by ObjectCallBackConvert and handed to the optional callback.
 */
package app.api

import tracking.EmbeddingPageIds
import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.ApplicationUtil

object AppApi {

    /**
     * 上报安装来源
     */
    fun reportInstallationSource(
            tag: Any,
            request: Map<String, String>?,
            callback: ObjectCallback<MuaHttpNone>?
    ) {
        // The map is serialized as given, so the body mirrors its keys; an empty map posts an
        // empty JSON object.
        val json = JSON.toJSONString(request)
        MuaHttpClient.getInstance().requestPost(
                "/gateway/org/appuser/installationSource",
                json,
                HttpParams(),
                RequestFactory.register(tag, "/gateway/org/appuser/installationSource")
        ).execute(
                ObjectCallBackConvert(
                        callback,
                        MuaHttpCommonRet::class.java
                )
        )
    }

    /**
     * 上报AdJust信息
     */
    fun reportAdJustInfo(tag: Any, callback: ObjectCallback<MuaHttpNone>?) {
        // 获取adId,广告Id
        val appsFlyerID = EmbeddingPageIds.getAppsFlyerId(ApplicationUtil.getInstance()) ?: ""
        //上报参数
        val params = mapOf(
                "userId" to MuaHttpClient.getUid(),
                "adId" to appsFlyerID,
                "deviceId" to SharedPrefsUtil.getInstance().getOrCreateUuid(),
                "androidAdid" to appsFlyerID,
                "deviceType" to 1
        )
        // adId and androidAdid both carry the same ID, which becomes an empty string when none is
        // available; deviceType is a number in the JSON, not a string.
        val pass = JSON.toJSONString(params)
        MuaHttpClient.getInstance().requestPost(
                "/gateway/org/ad/saveAppAdJustInfo",
                pass,
                HttpParams(),
                RequestFactory.register(tag, "/gateway/org/ad/saveAppAdJustInfo")
        ).execute(
                ObjectCallBackConvert(
                        callback,
                        MuaHttpCommonRet::class.java
                )
        )
    }
}
