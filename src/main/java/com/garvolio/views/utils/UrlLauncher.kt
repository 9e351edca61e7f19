package com.garvolio.views.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.garvolio.framework.utils.AppLogger

/**
 * Opens links outside the app, in whatever the system offers for them (the browser for web links).
 */
object UrlLauncher {
    private const val TAG = "MuaUrlLauncher"

    /**
     * An empty url, or one no installed app can open, does nothing beyond the toast
     * IntentChecker shows.
     */
    @JvmStatic
    fun openUrl(context: Context?, url: String?) {
        if (context == null || TextUtils.isEmpty(url)) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!IntentChecker.canHandleIntent(context, intent)) return
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, "openUrl $url failed: ${e.message}")
        }
    }
}
