/*
 * Runs the two search requests against the gateway through the shared MuaHttpClient singleton.
 * searchRecommend is a suspend function that bridges a callback-based GET into a coroutine, while
 * searchByKeyword posts a JSON body and leaves the result to the caller's callback. The object
 * keeps no state between calls.
 */
package com.garvolio.bussearch

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.framework.utils.AppLogger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object MuaSearchRepository {

    /**
     * Suspends the calling coroutine until the list callback fires, then returns its list when the
     * code is 1 and null for any other code.
     */
    suspend fun searchRecommend(): List<MuaRoomSearchEntity>? = suspendCancellableCoroutine { continuation ->
        MuaHttpClient.getInstance()
            .requestGet("/gateway/org/roomIndex/getSerchRecommend",
                "/gateway/org/roomIndex/getSerchRecommend")
            .execute(
                ArrayResponseCallback(object : ListCallback<MuaRoomSearchEntity>{
                    // code 1 means success; any other code yields null
                    override fun onResult(code: Int, msg: String?, list: MutableList<MuaRoomSearchEntity>?) {
                        if (code == 1) {
                            continuation.resume(list)
                        } else {
                            continuation.resume(null)
                        }
                    }
                }, MuaRoomSearchList_Ret::class.java)
            )
    }

    /**
     * Serializes the keyword into a one-entry JSON object, so "pizza" becomes
     * {"keywords":"pizza"}, and sends it as the POST body with empty HttpParams; the response is
     * passed to callBack through ObjectCallBackConvert.
     */
    fun searchByKeyword(keyword: String, callBack: ObjectCallback<MuaSearchNewEntity>) {
        val param = HashMap<String,String>()
        param["keywords"] = keyword
        val jsonKeyword = JSON.toJSONString(param)
        // Logs the full request body, including the keyword text the user typed.
        AppLogger.logInfo("MuaHttpSearch","postJson$jsonKeyword")
        MuaHttpClient.getInstance()
            .requestPost(
                "/gateway/org/roomIndex/roomKeywordsSearch",
                jsonKeyword,
                HttpParams(),
                "/gateway/org/roomIndex/roomKeywordsSearch"
            ).execute(ObjectCallBackConvert(callBack, MuaSearchNewEntity_Ret::class.java))
    }

}
