/*
 * Holds network error messages read from resources, and relative paths for in-app H5 pages.
 * appendWebViewUrl turns such a path, or a full URL, into the URL handed to a web view. It makes
 * the URL absolute with the HttpClient base URL, picks the right query separator and adds session,
 * platform and version parameters the URL lacks. The var paths can be reassigned at runtime, while
 * the const ones are fixed at compile time.
 */
package com.garvolio.basis.http

import com.garvolio.basis.config.AppUrls
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.resource.R

/**
 * 完整H5網頁url
 */
object H5Urls {

    /** 網路失敗提示 */
    @JvmField
    val netFailToast: String = ApplicationUtil.get().getString(R.string.net_fail_toast)

    /** 伺服器錯誤提示 */
    @JvmField
    val serverErrorMsg: String = ApplicationUtil.get().getString(R.string.server_error_net_msg)

    /** 無網路提示 */
    @JvmField
    val noNetMsg: String = ApplicationUtil.get().getString(R.string.server_no_net_msg)

    /** 網路逾時提示 */
    @JvmField
    val netTimeoutMsg: String = ApplicationUtil.get().getString(R.string.server_net_timeout_msg)

    // ---- 補參數轉網址函式
    /**
     * 補參數轉網址
     * @param urls
     * @return String
     */
    public fun appendWebViewUrl(urls: String): String {
        LogUtil.logInfo("MuaHttpConst", "getAppendWebViewUrl:$urls")
        // Only non-http input gets the base URL prepended; full http URLs are kept as given.
        var newUrl = if (AppUrls.isHttpUrl(urls)) {
            urls
        } else {
            HttpClient.getInstance().baseUrl + urls
        }
        val sb = StringBuilder()
        sb.append(newUrl)
        // No "?" adds "?", a trailing "?" or "&" adds nothing, anything else adds "&". For
        // "/h5-page/#/intimacy" the "?" lands after the hash route, so the parameters sit inside
        // the fragment.
        if (!newUrl.contains("?")) {
            sb.append("?")
        } else if (!newUrl.endsWith("&") && !newUrl.endsWith("?")) {
            sb.append("&")
        }
        // Each parameter is added only when its key is not already a substring of the url, so a
        // value the caller supplied is never overridden. uid and token go only to the app's own host.
        val isAppPage = AppUrls.isAppHost(newUrl)
        // uid is written without a leading "&" because it follows the separator directly; every
        // later parameter starts with "&".
        if (isAppPage && !newUrl.contains("uid=")) {
            sb.append("uid=").append(HttpClient.getUid())
        }
        if (isAppPage && !newUrl.contains("token=")) {
            sb.append("&token=").append(HttpClient.getToken())
        }
        // OS and app version are URL-encoded; language and clientVersion are appended as returned,
        // and zFlag is always "0" when absent.
        if (!newUrl.contains("_OS_=")) {
            sb.append("&_OS_=").append(HttpClient.urlEncode(HttpClient.getOs()))
        }
        if (!newUrl.contains("_OSV_=")) {
            sb.append("&_OSV_=").append(HttpClient.urlEncode(HttpClient.getAppVersion()))
        }
        if (!newUrl.contains("language=")) {
            sb.append("&language=").append(DeviceUtil.getLanguage(null))
        }
        if (!newUrl.contains("clientVersion=")) {
            sb.append("&clientVersion=").append(AppUtils.getVersionName())
        }
        if (!newUrl.contains("zFlag=")) {
            sb.append("&zFlag=").append("0")
        }
        return sb.toString()
    }

    // ---- 其他API網址 H5

    /** 親密度列表 */
    const val intimacy = "/h5-page/#/intimacy"

    /** 團隊首殺 */
    const val teamFirstKill = "/h5-page/#/teamFirtKill"

    /** 任務中心活動 */
    const val taskSystem = "/h5-page/#/taskSystem"

    /** 服務中心 */
    const val serviceCenter = "/h5-page/#/serviceCenter"

    const val conferAgree = "/h5-page/#/conferAgree"

    /** 簽到記錄 */
    const val sigRecordMiddle = "/h5-page/#/sigRecorMiddle"

    /** 我的背包 */
    const val myBackpack = "/h5-page/#/myBackpack"

    /** 情侶榜 */
    const val loversRanking = "/h5-page/#/loversRanking"

    /** 排行榜 */
    const val rankingList2 = "/h5-page/#/rankingList"

    /** 充值記錄 */
    const val rechargeList = "/h5-page/#/rechargeList"

    /** LV等級描述 */
    const val levelSummary = "/h5-page/#/levelSummary"

    /** 加入家族說明 */
    const val joinGuildPopText = "/h5-page/#/joinGuildPopText"

    const val hallFlow = "/h5-page/#/hallFlow"

    /** 簽到記錄 */
    @JvmField
    var signingRecords = "/h5-page/#/signingRecordsRW"

    /** 換匯 */
    @JvmField
    var moneyChanger = "/h5-page/#/moneyChangerRW"

    @JvmField
    var hotTour = "/h5-page/#/hotTourRW"

    /** 红包活动页面 */
    const val redEnvelope = "/h5-page/#/redEnvelope"
    /** 排行榜 */
    const val rankingList = "/h5-page/#/rankingList"
}
