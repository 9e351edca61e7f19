/*
 * Checks whether any installed activity can handle an intent, and shows a toast when none can.
 */
package com.garvolio.views.utils

import android.content.Context
import android.content.Intent
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.resource.R

object IntentChecker {

    /**
     * 判断系统中是否存在可以处理该Intent的应用
     *
     * @return 存在返回true，不存在返回false
     */
    fun canHandleIntent(context: Context, intent: Intent): Boolean {
        // A null result means the package manager matched no activity, so the false return tells
        // the caller not to start it.
        if (intent.resolveActivity(context.packageManager) == null) {
            // 未发现支持的应用
            ToastUtils.showResId(R.string.intent_app_uninstall)
            return false
        }
        return true
    }
}
