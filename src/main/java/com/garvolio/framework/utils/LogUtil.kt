/*
 * Sends app logging through the Logger library: info and error entries reach a CSV-formatted disk
 * adapter, and debug calls do nothing. initialize builds a HandlerThread-backed file handler for
 * the directory from getLogDir, registers it with Logger, and starts a background trim of old
 * logs. Disk output exists only after initialize has run. zipLogs and trimOldLogs resolve the same
 * directory through getLogDir on the IO dispatcher.
 */
package com.garvolio.framework.utils

import android.os.HandlerThread
import android.util.Log
import com.orhanobut.logger.Logger
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.CsvFormatStrategy
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

object LogUtil {

    const val LOGS_DIR_NAME = "logs"
    private const val LOG_TAG = "muavoice"
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, passed with the log directory to cleanOldLogs.
     */
    const val MAX_LOG_BYTES = 1024 * 1024 * 100L
    /**
     * 500 × 1024 = 512,000, passed to FileLogHandler as its buffer size.
     */
    const val BUFFER_SIZE = 500 * 1024

    @JvmStatic
    fun logInfo(tag: String?, message: String?) {
        // A null message is dropped silently; a null tag is still passed on.
        if (message != null) {
            Logger.log(Log.INFO, tag, message, null)
        }
    }

    @JvmStatic
    fun logError(message: String?) {
        if (message != null) {
            logErrorTagged(LOG_TAG, message)
        }
    }

    @JvmStatic
    fun logErrorTagged(tag: String?, message: String?) {
        if (message != null) {
            Logger.log(Log.ERROR, tag, message, null)
        }
    }

    // Debug output is disabled.
    @JvmStatic
    fun logDebug(tag: String?, message: String?) {
    }

    @JvmStatic
    fun d(tag: String?, message: String?) = logDebug(tag, message)

    @JvmStatic
    fun e(tag: String?, message: String?) = logErrorTagged(tag, message)

    @JvmStatic
    fun error(tag: String?, message: String?) = logErrorTagged(tag, message)

    @JvmStatic
    fun errorTag(tag: String?, message: String?) = logErrorTagged(tag, message)

    @JvmStatic
    fun logInfoMessage(message: String?) {
        if (message != null) {
            logInfo(LOG_TAG, message)
        }
    }

    @JvmStatic
    fun initialize() {
        val logDir = getLogDir()
        // start() must come before reading looper, because a HandlerThread has no looper until it
        // runs.
        val handlerThread = HandlerThread("AndroidFileLogger.$logDir")
        handlerThread.start()
        val handler = HandlerLogAdapter.FileLogHandler(handlerThread.looper, logDir, BUFFER_SIZE)

        val diskLogStrategy = HandlerLogAdapter(handler)

        val formatStrategy = CsvFormatStrategy.newBuilder()
            .tag("belnoRel")
            .logStrategy(diskLogStrategy)
            .build()

        Logger.addLogAdapter(DiskLogAdapter(formatStrategy))
        trimOldLogs()
    }

    private fun trimOldLogs() {
        // Runs fire-and-forget on the IO dispatcher, so initialize returns without waiting for the
        // cleanup.
        GlobalScope.launch(Dispatchers.IO) { DiskLogUtil.cleanOldLogs(getLogDir(), MAX_LOG_BYTES) }
    }

    /**
     * 将日志目录下的文件打包压缩
     *
     * @param time 文件日期
     * @return 压缩文件，失败时为 null
     */
    suspend fun zipLogs(time: String = ""): File? {
        return withContext(Dispatchers.IO) {
            try {
                val fileList = DiskLogUtil.listLogFiles(getLogDir(), time)
                val zipFile = DiskLogUtil.getZipFile(getLogDir())
                DiskLogUtil.zipFiles(fileList, zipFile.absolutePath)
                zipFile
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun getLogDir(): String {
        // Storage is checked on every call, so the directory can differ between calls.
        return if (StorageUtils.canUseExternalStorage()) {
            StorageUtils.getExternalLogDir()
        } else {
            StorageUtils.getInternalLogDir()
        }
    }
}
