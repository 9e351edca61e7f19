/*
 * Gives each process of the app other than the main one its own WebView data directory, using the
 * process name as the suffix, and reads a process name from /proc. The setup method gets the
 * current process name from getProcessName with its own pid. It has to run before any WebView is
 * created in that process, because the platform rejects the suffix after that. Errors in either
 * step are logged instead of thrown.
 */
package com.garvolio.framework.utils

import android.app.Application
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView

import java.io.BufferedReader
import java.io.FileReader

object WebViewUtil {

    private val TAG = "WebViewUtil"

    fun initDataDirectorySuffix(application: Application?, force: Boolean) {
        try {
            // The suffix API exists from API 28 on; force also skips the whole setup.
            if (force || Build.VERSION.SDK_INT < 28) {
                return
            }
            val packageName = application?.packageName
            val readProcessName: String? = getProcessName(Process.myPid())
            // The main process, whose name equals the package name, keeps the default directory,
            // as does any case where either name is unknown.
            if (packageName == readProcessName || packageName == null || readProcessName == null) {
                return
            }
            WebView.setDataDirectorySuffix(readProcessName)
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, e.message)
        }
    }

    /**
     * 获取进程名
     * @param pid 进程ID
     */
    fun getProcessName(pid: Int): String? {
        var cmdlineReader: BufferedReader? = null
        try {
            // cmdline holds the arguments separated by NUL bytes with no newline, so readLine
            // returns them all as one string.
            cmdlineReader = BufferedReader(FileReader("/proc/" + pid + "/cmdline"))
            val processName = cmdlineReader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Trimming every char at or below space also strips the trailing NUL bytes.
                return processName.trim { it <= ' ' }
            }
            // Null or empty content is returned as it is.
            return processName
        } catch (throwable: Throwable) {
            LogUtil.logErrorTagged(TAG, throwable.message)
        } finally {
            try {
                cmdlineReader?.close()
            } catch (exception: Exception) {
                LogUtil.logErrorTagged(TAG, exception.message)
            }
        }
        // Reached only when opening or reading the file threw.
        return null
    }

}
