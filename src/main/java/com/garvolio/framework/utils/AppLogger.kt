package com.garvolio.framework.utils

import android.util.Log
import com.orhanobut.logger.Logger
import java.io.File

/**
 * The app-wide logging entry point. It writes through LogUtil, so both names reach the same
 * Logger adapters and the same disk log files; warnings go to Logger at WARN level directly.
 */
object AppLogger {

    @JvmStatic
    fun logInfo(tag: String?, message: String?) = LogUtil.logInfo(tag, message)

    @JvmStatic
    fun logInfoMessage(message: String?) = LogUtil.logInfoMessage(message)

    @JvmStatic
    fun logError(message: String?) = LogUtil.logError(message)

    @JvmStatic
    fun logError(tag: String?, message: String?) = LogUtil.logErrorTagged(tag, message)

    @JvmStatic
    fun logErrorTagged(tag: String?, message: String?) = LogUtil.logErrorTagged(tag, message)

    @JvmStatic
    fun logDebug(tag: String?, message: String?) = LogUtil.logDebug(tag, message)

    @JvmStatic
    fun logWarn(tag: String?, message: String?) {
        if (message != null) {
            Logger.log(Log.WARN, tag, message, null)
        }
    }

    @JvmStatic
    fun wTag(tag: String?, message: String?) = logWarn(tag, message)

    @JvmStatic
    fun i(message: String?) = LogUtil.logInfoMessage(message)

    @JvmStatic
    fun i(tag: String?, message: String?) = LogUtil.logInfo(tag, message)

    @JvmStatic
    fun info(tag: String?, message: String?) = LogUtil.logInfo(tag, message)

    @JvmStatic
    fun debug(tag: String?, message: String?) = LogUtil.logDebug(tag, message)

    @JvmStatic
    fun error(tag: String?, message: String?) = LogUtil.logErrorTagged(tag, message)

    /**
     * Zips the log files up to the given day (empty: up to now); null when zipping fails.
     */
    suspend fun zipLogs(time: String = ""): File? = LogUtil.zipLogs(time)
}

fun logInfo(tag: String?, message: String?) = AppLogger.logInfo(tag, message)

fun logErrorTagged(tag: String?, message: String?) = AppLogger.logErrorTagged(tag, message)
