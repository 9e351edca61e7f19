/*
 * A WorkManager worker that reads the value stored under the crash_log preference key and logs it
 * as an error when it is a non-empty String. It then removes the key and reports success.
 */
package com.garvolio.startup.exception

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger

@Deprecated("已弃用")
class MuaCrashLogWorker(content: Context, workerParams: WorkerParameters) : Worker(content, workerParams) {
    private val logTag = "MuaCrashLogWorker"

    override fun doWork(): Result {
        val crashLog = SharedPrefsUtil.getInstance().get("crash_log", "")
        AppLogger.logInfo(logTag, "doWork: crashLog = $crashLog")
        if (crashLog is String && !TextUtils.isEmpty(crashLog)) {
            AppLogger.logErrorTagged(logTag, crashLog)
        }
        // Runs whether or not anything was logged, so empty or non-String values are cleared too.
        SharedPrefsUtil.getInstance().remove("crash_log")
        return Result.Success()
    }
}
