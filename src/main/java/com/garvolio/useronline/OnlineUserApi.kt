/*
 * Wraps the gateway endpoints for online users in one singleton. Three callback-style GET calls
 * fetch user lists, and one POST call sends a list of uids and gets back a status map. Each of
 * these passes HttpCanceler.register(tag, url) as the request tag. Two suspending calls turn the
 * callback result into a return value through suspendCancellableCoroutine, resuming with null
 * whenever the response code is not 1. Every response is parsed through a wrapper class, either
 * ArrayResponseCallback for lists or ObjectCallBackConvert for single objects.
 */
package com.garvolio.useronline

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.appChatRooms.entity.MuaCommonTabEntity
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.useronline.entity.MuaOnlineStatusEntity_Ret
import com.garvolio.useronline.entity.MuaRecommendOnline
import com.garvolio.useronline.entity.MuaUserOnlineEntity
import com.garvolio.useronline.entity.MuaUserOnlineEntity_RetArr
import com.garvolio.useronline.entity.MuaUserOnlineGoodDynamicEntity
import com.garvolio.useronline.entity.MuaUserOnlineGoodDynamicEntity_RetArr
import kotlinx.coroutines.suspendCancellableCoroutine
import recommend.RecommendOnlineRet
import tabinfo.CommonTabRetArr

object OnlineUserApi {
    /**
     * Parses the response with the MuaUserOnlineEntity_RetArr wrapper, which fetchOnlineFriends
     * also uses, so both calls deliver the same entity type to the callback.
     */
    fun fetchPlaymates(tag: Any?, callback: ListCallback<MuaUserOnlineEntity>) {
        val url = "/gateway/org/recommend/playmate"
        HttpClient.getInstance()
                .requestGet(url, HttpCanceler.register(tag, url))
                .execute(ArrayResponseCallback(callback, MuaUserOnlineEntity_RetArr::class.java))
    }

    fun fetchOnlineGoodDynamicUsers(tag: Any?, callback: ListCallback<MuaUserOnlineGoodDynamicEntity>) {
        val url = "/gateway/org/recommend/onlineGoodDynamicUsers"
        HttpClient.getInstance()
                .requestGet(url, HttpCanceler.register(tag, url))
                .execute(ArrayResponseCallback(callback, MuaUserOnlineGoodDynamicEntity_RetArr::class.java))
    }

    fun fetchOnlineFriends(tag: Any?, callback: ListCallback<MuaUserOnlineEntity>) {
        val url = "/gateway/org/attention/getOnlineFriend"
        HttpClient.getInstance()
                .requestGet(url, HttpCanceler.register(tag, url))
                .execute(ArrayResponseCallback(callback, MuaUserOnlineEntity_RetArr::class.java))
    }

    /**
     * Suspends until the callback runs. Code 1 resumes with the parsed list, which may itself be
     * null; any other code resumes with null, so a caller cannot tell a failure from an empty
     * result. This call uses the plain url as its request tag instead of an HttpCanceler
     * registration.
     */
    suspend fun getTabInfos() : List<MuaCommonTabEntity>? = suspendCancellableCoroutine {
        val url = "/gateway/auth/onlineUser/getTabInfos"
        HttpClient.getInstance()
            .requestGet(url, url)
            .execute(ArrayResponseCallback(object : ListCallback<MuaCommonTabEntity> {
                override fun onResult(code: Int, msg: String?, list: MutableList<MuaCommonTabEntity>?) {
                    when (code) {
                        // The second argument to resume passes no cancellation handler.
                        1 -> it.resume(list, null)
                        else -> it.resume(null, null)
                    }
                }

            }, CommonTabRetArr::class.java))
    }

    /**
     * Serializes uidList with fastjson as the POST body, so [12, 34] is sent as the JSON array
     * text; the HttpParams object is empty. The reply is parsed through MuaOnlineStatusEntity_Ret
     * into a map from String keys to Long values.
     */
    fun queryOnlineStatus(tag: Any?, uidList:List<Long>, callback: ObjectCallback<Map<String, Long>>) {
        val url = "/gateway/org/appuser/queryOnlineStatus"
        HttpClient.getInstance()
                .requestPost(url, JSON.toJSONString(uidList), HttpParams(), HttpCanceler.register(tag, url))
                .execute(ObjectCallBackConvert(callback, MuaOnlineStatusEntity_Ret::class.java))
    }

    /**
     * The id and suffix parameters share their names with fields of the returned
     * MuaRecommendOnline, which also carries hasMore.
     */
    suspend fun getRecommendOnline(
        id: Long,
        pageSize: Int,
        region: String?,
        tabId: Long,
        suffix: String?
    ): MuaRecommendOnline? = suspendCancellableCoroutine {
        val url = "/gateway/auth/onlineUser/recommend"
        HttpClient.getInstance()
            .requestGet(url, url)
            .params("id", id.toString())
            .params("pageSize", pageSize.toString())
            .params("region", region)
            .params("tabId", tabId)
            .params("suffix", suffix)
            .execute(ObjectCallBackConvert(object : ObjectCallback<MuaRecommendOnline> {
                override fun onResult(code: Int, msg: String?, result: MuaRecommendOnline?) {
                    when (code) {
                        1 -> it.resume(result, null)
                        else -> {
                            // Resumes the coroutine with null before showing the server message as
                            // a toast; msg may be null.
                            it.resume(null, null)
                            ToastUtils.showToast(msg)
                        }
                    }
                }
            }, RecommendOnlineRet::class.java))
    }



}
