/*
 * Shows short messages through the Toaster library. showResId resolves a string resource and hands
 * it to showToast, which drops empty text and any text containing the filtered substrings. The
 * view argument is accepted but not used on the toast path.
 */
package com.garvolio.basis.utils

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.hjq.toast.Toaster
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.framework.utils.StringUtils

/**
 * 消息提示工具类
 *
 * 使用系统Toast提供轻量级的消息提示
 */
object ToastUtils {

    @JvmStatic
    @JvmOverloads
    fun showResId(integer: Int?, view: View? = null) {
        if (integer == null) return
        showToast(StringUtils.getStringRes(integer), view)
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(s: String?, view: View? = null) {
        if (TextUtils.isEmpty(s)) return

        // The check is case sensitive, so "Android error" is shown while "android.os error" is
        // dropped by the next check.
        if (s?.contains("attached to a context") == true) return

        if (s?.contains("android") == true) return

        Toaster.show(s)
    }

    /**
     * 暫時不使用，統一使用系統Toast
     */
    @Deprecated("暫時不使用，統一使用系統Toast")
    private fun showSnackbar(s: String?, view: View? = null) {
        if (s == null || s.isEmpty()) return

        // 如果没有提供view，尝试从Application中获取当前Activity的decorView
        if (view == null) {
            val activity: Activity? = MuaBaseApplication.getLastActivity()
            val activityView = activity?.window?.decorView?.findViewById<View>(
                android.R.id.content
            )
            if (activityView != null) {
                Snackbar.make(activityView, s, Snackbar.LENGTH_SHORT).show()
            }
            return
        }

        Snackbar.make(view, s, Snackbar.LENGTH_SHORT).show()
    }
}
