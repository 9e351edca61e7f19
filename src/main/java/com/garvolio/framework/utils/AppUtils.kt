/*
 * Answers questions about the running app and whether a Context is still usable. Version, label
 * and meta-data lookups query the PackageManager for ApplicationUtil.instance's own package, and
 * turn a missing package into 0, an empty string or null instead of an exception. The liveness
 * checks rely on findActivity to unwrap ContextWrapper layers, so a wrapped Activity context is
 * judged by that Activity.
 */
package com.garvolio.framework.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import kotlin.jvm.JvmStatic

/**
 * Name: 應用程式資訊工具類
 * Description: 提供應用程式詳細資訊查詢功能
 *
 * 功能特色：
 * 1. 應用程式版本資訊查詢
 * 2. 應用程式標籤和元資料查詢
 * 3. Context/Activity 生命週期檢查
 */
object AppUtils {

    /**
     * 檢查 Context 是否存活
     * 如果 Context 包含 Activity，則檢查 Activity 是否存活；
     * 如果不包含 Activity，則直接返回 true。
     */
    @JvmStatic
    fun isContextAlive(context: Context?): Boolean {
        if (context == null) return false  // 空 Context 視為不存活
        // Wrapped contexts are unwrapped first, so a wrapper around a finishing Activity reports
        // false rather than true.
        val activity = findActivity(context)
        if (activity != null) {
            return isActivityAlive(activity)
        }
        return true  // 非 Activity Context 視為存活
    }

    @JvmStatic
    fun isActivityAlive(activity: Activity?) =
        activity != null && !activity.isDestroyed && !activity.isFinishing


    /**
     * 查詢當前應用的版本編號
     * @return 應用版本編號。錯誤時返回 0
     */
    @JvmStatic
    fun getVersionCode() = try {
        // A null PackageInfo falls through to the trailing elvis and also yields 0.
        ApplicationUtil.instance.packageManager
            .getPackageInfo(ApplicationUtil.instance.packageName, 0)?.versionCode
    } catch (_: PackageManager.NameNotFoundException) {
        0
    } ?: 0

    /**
     * 查詢當前應用的版本名稱
     * 版本名稱是字串，用於向用戶顯示
     *
     * @return 應用版本名稱
     */
    @JvmStatic
    fun getVersionName() = try {
        ApplicationUtil.instance.packageManager
            .getPackageInfo(ApplicationUtil.instance.packageName, 0)?.versionName
    } catch (_: PackageManager.NameNotFoundException) {
        ""
    } ?: ""

    /**
     * For example, a version name of 1.2.0-SNAPSHOT gives true, and a failed lookup gives an empty
     * name and so false.
     */
    @JvmStatic
    fun isSnapshotVersion() = getVersionName().contains("-SNAPSHOT")

    @JvmStatic
    fun getAppLabel(): String {
        return try {
            val packageInfo = ApplicationUtil.instance.packageManager
                .getPackageInfo(ApplicationUtil.instance.packageName, 0)
            // A label resource id of 0 means there is no string resource to resolve, so the label
            // is loaded from the application info instead.
            val labelRes = packageInfo.applicationInfo?.labelRes ?: 0
            if (labelRes != 0) ApplicationUtil.instance.resources.getString(labelRes)
            else packageInfo.applicationInfo?.loadLabel(ApplicationUtil.instance.packageManager)?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getMetaDataString(key: String?): String? {
        return try {
            val info = ApplicationUtil.instance.packageManager.getApplicationInfo(
                ApplicationUtil.instance.packageName, PackageManager.GET_META_DATA
            )
            val metaData = info.metaData
            metaData?.getString(key)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        if (context == null) {
            return null  // 空 Context 無 Activity
        }
        if (context is Activity) {
            return context  // 直接返回 Activity
        }
        if (context is ContextWrapper) {
            // Each step peels one wrapper layer, and the recursion ends at an Activity or at a
            // context that is not a ContextWrapper.
            return findActivity(context.baseContext)  // 嘗試從包裝的 Context 中查找
        }
        return null  // 無 Activity 則返回 null
    }
}
