/*
 * Wraps the PK gateway endpoints as GET requests on the shared HttpClient. Each method builds its
 * path and registers it with RequestFactory together with the caller's group. It adds a roomId or
 * pkId parameter where one applies, then hands the reply to a converter that unwraps a typed Ret
 * class into the callback. getPkConfig and getPkInfo use TimeCallBackConvert with a TimeCallback,
 * and all the others use ObjectCallBackConvert. Calls return immediately; callbacks may be null.
 */
package pk

import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.basis.http.TimeCallBackConvert
import com.garvolio.basis.http.TimeCallback
import com.garvolio.pk.entity.MuaPkConfigEntity
import com.garvolio.pk.entity.MuaPkConfigEntity_Ret
import com.garvolio.pk.entity.MuaPkEntity
import com.garvolio.pk.entity.MuaPkEntity_Ret
import com.garvolio.pk.entity.MuaPkJoinEntity
import com.garvolio.pk.entity.MuaPkJoinEntity_Ret
import com.garvolio.pk.entity.MuaPkPermissionEntity_Ret

object PkApi {

    //设置退出PK
    fun exitPk(group: Any, roomId: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        // A null roomId is sent as -1 rather than left out, so the parameter is always present;
        // for example, exitPk(g, null, cb) requests roomId=-1.
        val url = "/gateway/gamemulti/pk/exitPk"
        // The second argument to requestGet is whatever RequestFactory.register returns for this
        // group and url.
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))
            .params("roomId", roomId ?: -1L)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    // 查询PK配置
    fun getPkConfig(group: Any, roomId: Long?, callback: TimeCallback<MuaPkConfigEntity>?) {
        val url = "/gateway/gamemulti/pk/getPkConfig"
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))
            .params("roomId", roomId ?: -1L)
            .execute(TimeCallBackConvert(callback, MuaPkConfigEntity_Ret::class.java))
    }

    /**
     * 开启PK
     */
    fun openPk(group: Any, roomId: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        val url = "/gateway/gamemulti/pk/openPk"
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))
            .params("roomId", roomId ?: -1L)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 同意邀请/自主请求PK
     */
    fun joinPk(group: Any, roomId: Long?, callback: ObjectCallback<MuaPkJoinEntity>?) {
        val url = "/gateway/gamemulti/pk/joinPk"
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))
            .params("roomId", roomId ?: -1L)
            .execute(ObjectCallBackConvert(callback, MuaPkJoinEntity_Ret::class.java))
    }

    /**
     * 查询PK权限
     */
    fun queryPkPermission(group: Any, roomId: Long?, callback: ObjectCallback<Boolean>?) {
        val url = "/gateway/gamemulti/pk/queryPkPermission"
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))
            .params("roomId", roomId ?: -1L)
            .execute(ObjectCallBackConvert(callback, MuaPkPermissionEntity_Ret::class.java))
    }

    /**
     * 主动结束pk
     */
    fun finishPk(group: Any, pkId: Long?, callback: ObjectCallback<MuaPkEntity>?) {
        // This call is keyed by pkId instead of roomId; a null pkId is sent as -1.
        val url = "/gateway/gamemulti/pk/finishPk"
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))
            .params("pkId", pkId ?: -1L)
            .execute(ObjectCallBackConvert(callback, MuaPkEntity_Ret::class.java))
    }

    /**
     * 查询E - pk信息
     */
    fun getPkInfo(group: Any, roomId: Long?, callback: TimeCallback<MuaPkEntity>?) {
        // getPkInfo parses the same MuaPkEntity_Ret as getPk8MBuffInfo, finishPk, getPkFinishInfo
        // and getPk2MBuffInfo, but it uses TimeCallBackConvert.
        val url = "/gateway/gamemulti/pk/getPkInfo"
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))
            .params("roomId", roomId ?: -1L)
            .execute(TimeCallBackConvert(callback, MuaPkEntity_Ret::class.java))
    }


    /**
     * 查询8M Buff信息
     */
    fun getPk8MBuffInfo(group: Any, callback: ObjectCallback<MuaPkEntity>?) {
        // This is the only method that sends no query parameters; only the registered group and
        // url identify the request.
        val url = "/gateway/gamemulti/pk/getPk8MBuffInfo"
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))

            .execute(ObjectCallBackConvert(callback, MuaPkEntity_Ret::class.java))
    }

    /**
     * PK结束时的数据
     */
    fun getPkFinishInfo(group: Any,roomId: Long?, callback: ObjectCallback<MuaPkEntity>?) {
        // A null roomId is sent as -1.
        val url = "/gateway/gamemulti/pk/getPkFinishInfo"
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))
            .params("roomId", roomId ?: -1L)
            .execute(ObjectCallBackConvert(callback, MuaPkEntity_Ret::class.java))
    }

    /**
     * 查询2M Buff信息
     */
    fun getPk2MBuffInfo(group: Any,pkId: Long?, callback: ObjectCallback<MuaPkEntity>?) {
        // Like finishPk, this sends pkId, with a null pkId sent as -1.
        val url = "/gateway/gamemulti/pk/getPk2MBuffInfo"
        HttpClient
            .getInstance()
            .requestGet(url, RequestFactory.instance.register(group, url))
            .params("pkId", pkId ?: -1L)
            .execute(ObjectCallBackConvert(callback, MuaPkEntity_Ret::class.java))
    }

}
