/*
 * Sends three security calls to the org gateway, each registered through RequestFactory.register
 * with the caller's group object and the endpoint path. The admin check is a GET without body,
 * while the ban and permission-limit calls build a small map, serialize it with fastjson and post
 * it with empty HttpParams rather than the common params. Admin and ban replies are parsed as
 * MuaBoolean_Ret for a Boolean callback, the limit reply as MuaStringRet for a String callback.
 */
package group.security

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaBoolean_Ret
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory

/**
 * <pre>
 *     desc   : 安全
 * </pre>
 */
internal object GroupSecurityApi {

    //用户是否为管理员
    fun queryUserIsAdmin(group: Any, callback: ObjectCallback<Boolean>) {
        HttpClient.getInstance().requestGet("/gateway/org/security/queryUserIsAdmin",
                RequestFactory.register(group, "/gateway/org/security/queryUserIsAdmin"))
                .execute(ObjectCallBackConvert(callback, MuaBoolean_Ret::class.java))
    }

    /**
     * The map accepts nulls, so a null toUid or remark goes to fastjson as is; with fastjson's
     * default settings null map entries are left out of the JSON.
     */
    fun banUserOrDevice(group: Any, toUid: Long?, type: Int, remark: String?, callback: ObjectCallback<Boolean>) {
        val map = mapOf<String, Any?>("remark" to remark,
                "toUid" to toUid,
                "type" to type
        )
        val json = JSON.toJSONString(map)
        HttpClient.getInstance().requestPost("/gateway/org/security/banUserOrDevice",
                json,
                HttpParams(),
                RequestFactory.register(group, "/gateway/org/security/banUserOrDevice")
        ).execute(ObjectCallBackConvert(callback, MuaBoolean_Ret::class.java))
    }

    /**
     * A null userId is sent as 0 and remark is always the empty string, so every key in this body
     * has a non-null value.
     */
    fun limitUserPermission(group: Any, limitTime: Int, module: Int, userId: Long?, callback: ObjectCallback<String>) {
        val map = mapOf<String, Any>("limitTime" to limitTime,
                "module" to module,
                "remark" to "",
                "userId" to (userId ?: 0L)
        )
        val json = JSON.toJSONString(map)
        HttpClient.getInstance().requestPost("/gateway/org/security/userPermissionLimit",
                json,
                HttpParams(),
                RequestFactory.register(group, "/gateway/org/security/userPermissionLimit")
        ).execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }


}
