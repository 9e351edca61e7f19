/*
 * Fetches two kinds of app-level data: the bottom tab definitions and an update check. Each method
 * builds a request on the shared HttpClient for a fixed gateway path and registers it through
 * RequestFactory.instance with the caller's group and that same path. It then executes the request
 * with an ObjectCallBackConvert that pairs the caller's callback with a response class.
 */
package com.garvolio.usercenter

import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.usercenter.model.MuaMainTabEntity
import com.garvolio.usercenter.model.MuaUpdateEntity
import com.garvolio.usercenter.modelvo.MuaMainTab_Ret
import com.garvolio.usercenter.modelvo.MuaUpdateEntity_Ret

object AppApi {

    fun getBottomTabs(group: Any, callback: ObjectCallback<List<MuaMainTabEntity>>?) {
        val url = "/gateway/org/app/tab/bottom"
        // Bottom tabs go through requestRaw, while checkUpdate uses requestGet; the callback may
        // be null here.
        HttpClient.getInstance().requestRaw(
            url,
            RequestFactory.instance.register(group, url)
        ).execute(ObjectCallBackConvert(callback, MuaMainTab_Ret::class.java))
    }

    fun checkUpdate(group: Any, callback: ObjectCallback<MuaUpdateEntity?>?) {
        val url = "/gateway/auth/appVersion/checkUpdate"
        HttpClient.getInstance().requestGet(url,RequestFactory.instance.register(group, url)).execute(
            ObjectCallBackConvert(callback, MuaUpdateEntity_Ret::class.java))
    }
}
