/*
 * Wraps user-related endpoints: status checks, friend labels, friend lists, visitors, and block
 * operations and queries. Every method repeats one sequence. It fixes a path, builds a GET or raw
 * request on HttpClient registered via RequestFactory.instance.register(group, path), and attaches
 * parameters. It then executes with a converter that pairs the caller's callback with a response
 * class. Single-object replies use ObjectCallBackConvert, and list replies use
 * ArrayResponseCallback. The object keeps no state between calls, so the methods can be called in
 * any order.
 */
package com.garvolio.usercenter

import com.garvolio.basconfig.model.MuaLabelEntity
import com.garvolio.basconfig.model.MuaLabelEntity_RetArr
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.usercenter.model.MuaUserBlackEntity
import com.garvolio.usercenter.model.MuaUserStatusEntity
import com.garvolio.usercenter.modelvo.MuaFriendEntity
import com.garvolio.usercenter.modelvo.MuaFriendEntity_RetArr
import com.garvolio.usercenter.modelvo.MuaUserBlackEntity_Ret
import com.garvolio.usercenter.modelvo.MuaUserStatusRet
import com.garvolio.usercenter.modelvo.MuaVisitorEntity
import com.garvolio.usercenter.modelvo.MuaVisitorEntity_RetArr
import com.lzy.okgo.request.GetRequest

object UserApi {

    fun verifyUserStatus(group: Any?, userId: Long, callback: ObjectCallback<MuaUserStatusEntity?>) {
        val url = "/gateway/org/verifyUserStatus/verify"
        // The checked user travels as toUid, and the reply is converted through MuaUserStatusRet.
        val request: GetRequest<*> = HttpClient.getInstance().requestGet(
            url,
            RequestFactory.instance.register(group, url)
        ).params("toUid", userId)
        request.execute(ObjectCallBackConvert(callback, MuaUserStatusRet::class.java))
    }

    fun getFriendLabelList(group: Any, callback: ListCallback<MuaLabelEntity?>?) {
        val url = "/gateway/org/dynamic/query/getUserFriendLabelList"
        HttpClient.getInstance().requestGet(
            url,
            RequestFactory.instance.register(group, url)
        ).execute(ArrayResponseCallback(callback, MuaLabelEntity_RetArr::class.java))
    }

    /**
     * Sends type 0 together with the target's userId as a raw request. The callback is typed
     * MuaHttpNone, while the converter is given MuaHttpCommonRet.
     */
    fun setUserBlocked(group: Any?, targetUid: Long, callback: ObjectCallback<MuaHttpNone>) {
        val url = "/api/user/blockOperation"
        val request = HttpClient.getInstance().requestRaw(
            url,
            RequestFactory.instance.register(group, url)
        ).params("type", 0).params("userId", targetUid)
        request.execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * Both type and targetUid are passed through unchanged, and lastId is an optional paging
     * cursor.
     */
    fun getFriendList(
        group: Any,
        type: Int,
        lastId: Long?,
        targetUid: Long,
        callback: ListCallback<MuaFriendEntity?>?
    ) {
        val url = "/gateway/org/dynamic/query/getUserFriendDataByType"
        val request = HttpClient.getInstance().requestGet(
            url,
            RequestFactory.instance.register(group, url)
        ).params("type", type).params("userId", targetUid)

        // Only a positive lastId adds the cursor. For example, lastId 57 sends pageLastId=57,
        // while null, 0 or -1 send no pageLastId at all.
        if (lastId != null && lastId > 0) {
            request.params("pageLastId", lastId)
        }
        request.execute(ArrayResponseCallback(callback, MuaFriendEntity_RetArr::class.java))
    }

    fun getVisitors(group: Any?, lastId: Long?, callback: ListCallback<MuaVisitorEntity?>?) {
        val url = "/gateway/org/appuser/listVisitors"
        val request = HttpClient.getInstance().requestGet(
            url,
            RequestFactory.instance.register(group, url)
        )
        // Follows the same positive-only cursor rule as getFriendList, but the parameter here is
        // named lastId.
        if (lastId != null && lastId > 0) {
            request.params("lastId", lastId)
        }

        request.execute(ArrayResponseCallback(callback, MuaVisitorEntity_RetArr::class.java))
    }

    /**
     * Like setUserBlocked, this builds a raw request, but its only parameter is userId.
     */
    fun getBlockInfo(group: Any?, userId: Long, callback: ObjectCallback<MuaUserBlackEntity?>) {
        val url = "/api/user/getBlockinfo"
        val request = HttpClient.getInstance().requestRaw(
            url,
            RequestFactory.instance.register(group, url)
        ).params("userId", userId)
        request.execute(ObjectCallBackConvert(callback, MuaUserBlackEntity_Ret::class.java))
    }
}
