package com.garvolio.views.utils

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.resource.R

/**
 * The two ways the update prompt updates the app: downloading the new package from the given
 * address, or opening this app's page in the store.
 */
object AppUpdater {
    private const val TAG = "MuaAppUpdater"

    /**
     * Hands the address to the system download manager, which shows the progress and the finished
     * file in the notification shade. The file keeps the last path segment of the address as its
     * name.
     */
    fun download(context: Context, url: String) {
        try {
            val uri = Uri.parse(url)
            val fileName = uri.lastPathSegment?.takeIf { it.isNotEmpty() } ?: "update.apk"
            val request = DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
        } catch (e: Exception) {
            // A malformed address or a missing download manager falls back to the store page.
            AppLogger.logErrorTagged(TAG, "download $url failed: ${e.message}")
            openMarket(context)
        }
    }

    /**
     * Opens this app's store page in the store app; without a store app, in the browser.
     */
    fun openMarket(context: Context) {
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            if (marketIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(marketIntent)
            } else {
                context.startActivity(webIntent)
            }
        } catch (e: Exception) {
            ToastUtils.showResId(R.string.open_google_play_fail)
        }
    }
}
