/*
 * Opens login and region-picker screens through ARouter path strings, putting arguments in as
 * extras under fixed keys. Three methods route to /loginpage/LoginFirstActivity and differ only in
 * whether a NavigationCallback and intent flags are given. The picker methods take an Activity and
 * start their screen for a result with a fixed request code, so the caller's onActivityResult
 * receives the choice under that code. Null string arguments are sent as empty strings.
 */
package com.garvolio.provider.router

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

object LoginRouter {

    /**
     * The callback receives ARouter's navigation events for this route; null is passed through.
     */
    fun openLoginFirstWithCallback(
        context: Context?,
        callback: NavigationCallback?
    ) {
        ARouter.getInstance()
            .build("/loginpage/LoginFirstActivity")
            .navigation(context, callback)
    }

    fun openPasswordLogin(
        context: Context?,
        isGoogleLoginUsable: Boolean,
    ) {
        ARouter.getInstance()
            .build("/loginpage/MuaPasswordLoginActivity")
            .withBoolean(
                "key_google_login_usable",
                isGoogleLoginUsable
            )
            .navigation(context)
    }

    fun openPhoneLogin(
        context: Context?,
    ) {
        ARouter.getInstance()
            .build("/loginpage/MuaPhoneLoginActivity")
            .navigation(context)
    }

    fun openEmailLogin(
        context: Context?,
    ) {
        ARouter.getInstance()
            .build("/loginpage/MuaEmailLoginActivity")
            .navigation(context)
    }

    fun openLoginFirst(
        context: Context?,
    ) {
        ARouter.getInstance()
            .build("/loginpage/LoginFirstActivity")
            .navigation(context)
    }

    fun openTopicSelect(
        activity: Activity?,
        topicIdList: ArrayList<Long>,
        maxTopicCount: Int
    ) {
        // topicIdList goes in as a Serializable extra, and the result returns under request code
        // 1001.
        ARouter.getInstance()
            .build("/MuaLogin/TopicSelectActivity")
            .withSerializable(
                "key_topic_id_list",
                topicIdList
            )
            .withInt(
                "key_max_topic_count",
                maxTopicCount
            )
            .navigation(activity, 1001)
    }

    /**
     * flags are applied to the launch intent unchanged; this is the only login route that sets
     * them.
     */
    fun openLoginFirstWithFlags(
        context: Context?,
        flags: Int, callback: NavigationCallback?
    ) {
        ARouter.getInstance()
            .build("/loginpage/LoginFirstActivity")
            .withFlags(flags)
            .navigation(context, callback)
    }

    fun openCountryIpRegion(
        activity: Activity?,
        countryRegionName: String?
    ) {
        // Request code 1007 is also used by openCityRegion, so a result under 1007 can come from
        // either picker.
        ARouter.getInstance().build("/MuaLogin/CountryIpRegionActivity")
            .withString("key_country_city_region_name", countryRegionName ?: "")
            .navigation(
                activity, 1007
            )
    }

    fun openCountryRegion(
        activity: Activity?,
        countryRegionCode: String?
    ) {
        // The result returns under 1002, and the key carries no key_ prefix.
        ARouter.getInstance().build("/MuaLogin/CountryRegionActivity")
            .withString("country_region_code", countryRegionCode ?: "")
            .navigation(
                activity, 1002
            )
    }

    fun openPhoneRegion(
        activity: Activity?,
        phoneRegionCode: String?
    ) {
        // The result returns under 1003, and this key also carries no key_ prefix.
        ARouter.getInstance().build("/MuaLogin/PhoneRegionActivity")
            .withString("phone_region_code", phoneRegionCode ?: "")
            .navigation(
                activity, 1003
            )
    }

    fun openCityRegion(
        activity: Activity?,
        countryRegionId: Long,
        cityRegionId: Long
    ) {
        // Both ids are non-null longs passed as given; the result comes back under 1007.
        ARouter.getInstance().build("/MuaLogin/CityRegionActivity")
            .withLong("key_country_region_id", countryRegionId)
            .withLong("key_city_region_id", cityRegionId)
            .navigation(
                activity,
                1007
            )
    }
}
