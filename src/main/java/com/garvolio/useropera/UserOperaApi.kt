/*
 * Wraps the app's login, configuration and lookup HTTP endpoints as fire-and-forget calls on a
 * singleton object. Each method builds a request through HttpClient, attaches form parameters or a
 * JSON body, and executes it with an ObjectCallBackConvert that pairs the caller's callback with a
 * response Ret class. loadConfig is the only method with side effects of its own: it calls
 * getConfig, writes the result into SpUtils preferences, starts IMUtil, and reschedules itself one
 * second later until a response with code 1 arrives. Some requests take headers built by
 * RequestFactory.register from a caller-supplied cmd; the others pass the path string as the
 * second argument.
 */
package com.garvolio.useropera

import tracking.EpEventTracker

import com.alibaba.fastjson.JSON
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.GlobalFlags
import com.garvolio.basis.utils.SpUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.muacommon.model.MuaUserLogin
import com.garvolio.muacommon.model.MuaUserLogin_Ret
import com.garvolio.useropera.model.CountryCityRegionRet
import com.garvolio.useropera.model.MuaAPPConfigEntity
import com.garvolio.useropera.model.MuaAPPConfigEntity_Ret
import com.garvolio.useropera.model.MuaAppVersionEntity
import com.garvolio.useropera.model.MuaAppVersionEntity_Ret
import com.garvolio.useropera.model.MuaCountryCityRegionEntity
import com.garvolio.useropera.model.MuaEmailCodeEntity_Ret

import java.util.Locale

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds no fields, so the only state these calls share lives in HttpClient, SpUtils, GlobalFlags
 * and IMUtil.
 */
object UserOperaApi {
    /**
     * Callback may be null; it is handed to ObjectCallBackConvert as is, together with the Ret
     * class used for the response.
     */
    fun getConfig(callback: ObjectCallback<MuaAPPConfigEntity>?) {
        HttpClient.getInstance().requestRaw("/api/login/getConfig", "/api/login/getConfig")
            .execute(ObjectCallBackConvert<MuaAPPConfigEntity>(callback, MuaAPPConfigEntity_Ret::class.java))
    }

    /**
     * All three values are forwarded unchanged as request parameters, including a null appVersion.
     */
    fun getAppUpdateInfo(appVersion: String?, type: Int, versionCode: Int, callback: ObjectCallback<MuaAppVersionEntity>?) {
        HttpClient.getInstance().requestRaw("/api/login/getAppUpdateInfoNew", "/api/login/getAppUpdateInfoNew")
            .params("appVersion", appVersion)
            .params("type", type)
            .params("versionCode", versionCode)
            .execute(ObjectCallBackConvert<MuaAppVersionEntity>(callback, MuaAppVersionEntity_Ret::class.java))
    }

    /**
     * Results arrive only through the callback, so this returns before any preference is written.
     */
    fun loadConfig() {
        getConfig(ObjectCallback<MuaAPPConfigEntity> { code, msg, retModel ->
            AppLogger.logInfo("getConfigSplash", "config code:" + code + " msg:" + msg + " retModel:" + retModel)
            // Both conditions are required: a code of 1 with a null model falls through to the
            // retry path, just like any other code.
            if (code == 1 && retModel != null) {
                // Set only on a successful load and never cleared here.
                GlobalFlags.enabled = true
                SpUtils.getInstance().putValue("coin_unit", retModel.vcUnit)
                SpUtils.getInstance().putValue("regulations_switch", retModel.haveMonitoring)
                val adminLiveConfig = retModel.adminLiveConfig
                // Falls back to 1 when the server omits adminLiveConfig, so the stored value is
                // never absent after a successful load.
                SpUtils.getInstance().putValue("third_bind_config", if (adminLiveConfig != null) adminLiveConfig.bindState else 1)
                SpUtils.getInstance().commitObject("region_area_list", retModel.cfgSmsRegionVOList)
                SpUtils.getInstance().putValue("voice_regulations_checked", retModel.voiceMsgCheckedSend)
                SpUtils.getInstance().commitValue("foget_password_tips", retModel.fogetPasswordTips)
                // The safe calls yield "" when either customerServiceSetting or its URL is null.
                SpUtils.getInstance().commitValue("key_online_services",
                    retModel.customerServiceSetting?.onlineServiceUrl ?: "")
                // The return values of both commits are kept only so they can be logged next to
                // the raw values.
                val key = SpUtils.getInstance().commitValue("rong_appid_sg", retModel.liveKey?.imAppid)
                val area = SpUtils.getInstance().commitValue("rong_area_sg", retModel.liveKey?.imAreaCode)
                AppLogger.logInfo("getConfigSplash",
                    "key:" + retModel.liveKey?.imAppid + "," + key + " area:" + retModel.liveKey?.imAreaCode + "," + area)
                // Runs on every successful load with whatever IM app id and area code arrived,
                // which may be null when liveKey is missing.
                IMUtil.init(ApplicationUtil.getInstance(), ApplicationUtil.debugMode, retModel.liveKey?.imAppid, retModel.liveKey?.imAreaCode)

                // Review mode is on only for exactly 0. A null versionManage makes the left side
                // null, null == 0 is false, and the flag is stored as false.
                if (retModel.versionManage?.confimApkState == 0) {
                    val isConstraintApk = retModel.versionManage?.confimApkState
                    val versionName = AppUtils.getVersionName()
                    val apkVersion = retModel.versionManage?.apkVersion
                    AppLogger.logInfo(
                        "getconfig", "isConstraintApk:" + isConstraintApk
                            + ",versionName:" + versionName + ", apkVersion:" + apkVersion
                    )
                    SpUtils.getInstance().commitValue("key_is_version_review", true)
                } else {
                    SpUtils.getInstance().commitValue("key_is_version_review", false)
                }
                // Leaves the lambda so the retry scheduled below runs only on failure.
                return@ObjectCallback
            }
            // 获取失败时延迟一秒后重试
            MainScope().launch {
                // delay suspends the coroutine without blocking the main thread.
                delay(1000)
                loadConfig()
            }
        })
    }

    /**
     * 同步
     */
    fun updateLanguage(language: String?, callback: ObjectCallback<MuaHttpNone>?) {
        // Shadowing the parameter lets the null case be replaced before it is sent.
        var language = language
        if (language == null) {
            // Yields the language code of the device's default locale, for example "en" under an
            // English locale.
            language = Locale.getDefault().language
        }
        HttpClient.getInstance().requestRaw("/api/user/updateLanguage", "/api/user/updateLanguage")
            .params("language", language)
            .execute(ObjectCallBackConvert<MuaHttpNone>(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * The headers are built by RequestFactory.register from cmd and the same path, then passed to
     * requestGet.
     */
    fun getCountryList(cmd: Any?, blogImg: Long?, callback: ObjectCallback<MuaCountryCityRegionEntity>?) {
        val headers = RequestFactory.register(cmd, "/gateway/org/country/getCountry")
        val request = HttpClient.getInstance()
            .requestGet("/gateway/org/country/getCountry", headers)
        // countryId is added only for a non-null value of 0 or more. A value of 5 sends
        // countryId=5, while null or -1 sends no filter at all.
        if (blogImg != null && blogImg > -1) {
            request.params("countryId", blogImg)
        }
        // The request is executed whether or not the filter was added.
        request.execute(
                ObjectCallBackConvert<MuaCountryCityRegionEntity>(callback, CountryCityRegionRet::class.java))
    }

    /**
     * @param openid 第三方登录账号
     * @param pic 头像
     */
    fun thirdpartyLogin(
        appVersion: String?, appVersionCode: String?, nickname: String?,
        openid: String?, phoneFirm: String?, phoneModel: String?, phoneUuid: String?,
        pic: String?, sex: Int, type: Int, callback: ObjectCallback<MuaUserLogin>?
    ) {
        // Unlike thirdpartyLoginWithCode, this call uses the plain path form of requestRaw and
        // sends nickname, pic and sex from the caller.
        HttpClient.getInstance().requestRaw("/api/login/thirdpartyLogin", "/api/login/thirdpartyLogin")
            .params("appVersion", appVersion)
            .params("appVersionCode", appVersionCode)
            .params("nickname", nickname)
            .params("openid", openid)
            .params("phoneFirm", phoneFirm)
            .params("phoneModel", phoneModel)
            .params("phoneUuid", phoneUuid)
            .params("pic", pic)
            .params("sex", sex)
            .params("type", type)
            .params("appsflyeruid", EpEventTracker.getAppsFlyerId(ApplicationUtil.getInstance()))
            .execute(ObjectCallBackConvert<MuaUserLogin>(callback, MuaUserLogin_Ret::class.java))
    }

    /**
     * 获取短信验证码
     * @param isInternational 国际短信标志
     * @param key 短信key
     * @param smsType 短信类型
     * @param tel 手机号
     */
    fun getSmsCode(
        isInternational: Int, key: String?, smsType: Int, tel: String?, tm: String?,
        areaCode: String?, callback: ObjectCallback<MuaHttpNone>?
    ) {
        // Every argument is forwarded as a parameter, with tm and areaCode passed through
        // unchecked.
        HttpClient.getInstance().requestRaw("/api/login/getSMSCode", "/api/login/getSMSCode")
            .params("isInternational", isInternational)
            .params("key", key)
            .params("smsType", smsType)
            .params("tel", tel)
            .params("tm", tm)
            .params("areaCode", areaCode)
            .execute(ObjectCallBackConvert<MuaHttpNone>(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 邀请码登录
     */
    fun thirdpartyLoginWithCode(
        cmd: Any?, appVersion: String?, appVersionCode: String?, code: String?,
        openid: String?, fbShareTipCode: String?, phoneFirm: String?,
        phoneModel: String?, phoneUuid: String?, type: Int, callback: ObjectCallback<MuaUserLogin>?
    ) {
        // Hits the same endpoint as thirdpartyLogin, but with headers registered from cmd.
        val headers = RequestFactory.register(cmd, "/api/login/thirdpartyLogin")
        // nickname and pic are sent empty and sex as 0, so only the code, the openid and the
        // invite code identify the user. fbShareTipCode travels under the name inviteCode.
        HttpClient.getInstance().requestRaw("/api/login/thirdpartyLogin", headers)
            .params("appVersion", appVersion)
            .params("appVersionCode", appVersionCode)
            .params("nickname", "")
            .params("code", code)
            .params("openid", openid)
            .params("inviteCode", fbShareTipCode)
            .params("phoneFirm", phoneFirm)
            .params("phoneModel", phoneModel)
            .params("phoneUuid", phoneUuid)
            .params("pic", "")
            .params("sex", 0)
            .params("type", type)
            .params("appsflyer_id", EpEventTracker.getAppsFlyerId(ApplicationUtil.getInstance()))
            .execute(ObjectCallBackConvert<MuaUserLogin>(callback, MuaUserLogin_Ret::class.java))
    }

    /**
     * 发送邮箱验证码
     * @param email	邮箱
     */
    fun sendEmailCode(cmd: Any, email: String?, callback: ObjectCallback<MuaHttpNone>?) {
        // LinkedHashMap keeps insertion order, so the JSON body lists email before type.
        val map = LinkedHashMap<String, Any?>()
        map["email"] = (email)
        map["type"] = (1)
        // fastjson's default serialization drops null map values, so a null email produces a body
        // of just {"type":1}.
        val json = JSON.toJSONString(map)
        // The registered headers come from cmd, which here is non-null by type.
        val headers = RequestFactory.register(cmd, "/gateway/auth/anno/sendEmailCode")
        // The payload travels as the JSON body, and the empty HttpParams adds no form fields.
        HttpClient.getInstance().requestPost(
                "/gateway/auth/anno/sendEmailCode",
                json, com.lzy.okgo.model.HttpParams(),
                headers
            )
            .execute(ObjectCallBackConvert<MuaHttpNone>(callback, MuaEmailCodeEntity_Ret::class.java))
    }

    /**
     * 账号密码登录
     * @param mobile 手机号码
     * @param password 密码
     */
    fun loginByPassword(
        appVersion: String?, appVersionCode: String?, password: String?,
        mobile: String?, phoneFirm: String?, phoneModel: String?, phoneUuid: String?,
        smsRegion: String?, callback: ObjectCallback<MuaUserLogin>?
    ) {
        // Password and mobile are sent as plain form parameters, and the AppsFlyer id is read
        // fresh each time the request is built.
        HttpClient.getInstance().requestRaw("/api/login/login", "/api/login/login")
            .params("appVersion", appVersion)
            .params("appVersionCode", appVersionCode)
            .params("password", password)
            .params("mobile", mobile)
            .params("phoneFirm", phoneFirm)
            .params("phoneModel", phoneModel)
            .params("phoneUuid", phoneUuid)
            .params("smsRegion", smsRegion)
            .params("appsflyer_id", EpEventTracker.getAppsFlyerId(ApplicationUtil.getInstance()))
            .execute(ObjectCallBackConvert<MuaUserLogin>(callback, MuaUserLogin_Ret::class.java))
    }

    /**
     * 验证码登录
     * @param mobile 手机号码
     * @param code 验证码
     */
    fun loginByPhoneCode(
        appVersion: String?, appVersionCode: String?, code: String?,
        mobile: String?, phoneFirm: String?, phoneModel: String?, phoneUuid: String?,
        smsRegion: String?, callback: ObjectCallback<MuaUserLogin>?
    ) {
        // Same parameter layout as loginByPassword, with the SMS code in place of the password.
        HttpClient.getInstance().requestRaw("/api/login/phoneCodeLogin", "/api/login/phoneCodeLogin")
            .params("appVersion", appVersion)
            .params("appVersionCode", appVersionCode)
            .params("code", code)
            .params("mobile", mobile)
            .params("phoneFirm", phoneFirm)
            .params("phoneModel", phoneModel)
            .params("phoneUuid", phoneUuid)
            .params("smsRegion", smsRegion)
            .params("appsflyer_id", EpEventTracker.getAppsFlyerId(ApplicationUtil.getInstance()))
            .execute(ObjectCallBackConvert<MuaUserLogin>(callback, MuaUserLogin_Ret::class.java))
    }
}
