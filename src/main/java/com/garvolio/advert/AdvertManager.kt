/*
 * Fetches advert and banner lists over HTTP through the shared HttpClient. Each call registers a
 * cancel handle with HttpCanceler, keyed by its group and request path, and sends pid plus either
 * sid or type as parameters. The async calls hand the response to an ArrayResponseCallback, which
 * parses it with the given RetArr class and passes the result to the caller's ListCallback.
 * executeOpenScreenAds sends the open-screen request synchronously and returns the raw Response
 * instead.
 */
package com.garvolio.advert

import com.garvolio.advert.entity.MuaAdvertEntity
import com.garvolio.advert.entity.MuaAdvertEntity_RetArr
import com.garvolio.advert.entity.MuaBannerAdvertEntity
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.framework.utils.LogUtil
import entity.MuaBannerAdvertEntity_RetArr

import okhttp3.Response

/**
 * desc   : 广告管理器
 */
object AdvertManager {
    /**
     * Used only to log the exception message caught in executeOpenScreenAds.
     */
    private val tag = "MuaAdvertApi"

    /**
     * Unlike the other calls, this one takes a non-null group.
     */
    fun getOpenScreenAds(group: Any, pid: Int, sid: Int, callback: ListCallback<MuaAdvertEntity>?) {
        HttpClient.getInstance()
                .requestGet("/gateway/org/appads/getOpenScreenAds",
                        HttpCanceler.register(group, "/gateway/org/appads/getOpenScreenAds"))
                .params("pid", pid)
                .params("sid", sid)
                .execute(ArrayResponseCallback(callback, MuaAdvertEntity_RetArr::class.java))
    }

    fun getSlideshowList(group: Any?, pid: Int, sid: Int, callback: ListCallback<MuaBannerAdvertEntity>?) {
        HttpClient.getInstance()
                .requestGet("/gateway/org/appads/querySlideshowList",
                        HttpCanceler.register(group, "/gateway/org/appads/querySlideshowList"))
                .params("pid", pid)
                .params("sid", sid)
                .execute(ArrayResponseCallback(callback, MuaBannerAdvertEntity_RetArr::class.java))
    }

    /**
     * Sent with requestRaw rather than requestGet, and uses the type parameter where the slideshow
     * request uses sid, but it is parsed into the same banner entities.
     */
    fun getAdsList(group: Any?, pid: Int , type:Int, callback: ListCallback<MuaBannerAdvertEntity>?){
        HttpClient.getInstance()
                .requestRaw("/api/login/adslist", HttpCanceler.register(group, "/api/login/adslist"))
                .params("pid", pid)
                .params("type", type)
                .execute(ArrayResponseCallback(callback, MuaBannerAdvertEntity_RetArr::class.java))
    }


    fun getDefaultSlideshowList(group: Any? , callback: ListCallback<MuaBannerAdvertEntity>?){
        // Uses the fixed values pid 38 and sid 0.
        getSlideshowList(group, 38, 0, callback)
    }

    /**
     * Calls execute() without a callback, so it blocks the calling thread until the response
     * arrives.
     */
    fun executeOpenScreenAds(group: Any, pid: Int, sid: Int): Response? {
        try {
            return HttpClient.getInstance()
                    .requestGet("/gateway/org/appads/getOpenScreenAds",
                            HttpCanceler.register(group, "/gateway/org/appads/getOpenScreenAds"))
                    .params("pid", pid)
                    .params("sid", sid)
                    .execute()//同步获取数据
        } catch (e: Exception) {
            // Any exception is logged here and not rethrown, so callers only ever see a null
            // return.
            LogUtil.logInfo(tag, e.message)
        }

        return null
    }
}
