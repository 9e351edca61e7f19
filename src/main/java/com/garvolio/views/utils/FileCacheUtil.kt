/*
 * Finds a named file in a fixed storage directory and downloads it through FileDownloader when it
 * is absent or forceDownload is set, creating the directory first if needed. Results are delivered
 * in three styles: an AbstractConsumer, a suspending return value, or an AbstractValueCallback.
 * fetchFile and downloadFileTo write to a ".downloading" name and rename it afterwards, while
 * downloadFileCallback writes straight to the final name. The shared IO scope is used only by
 * downloadFileTo.
 */
package com.garvolio.views.utils

import app.callback.AbstractConsumer
import app.callback.AbstractValueCallback
import com.garvolio.basis.config.StoragePaths
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.FileDownloader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object FileCacheUtil {
    private const val TAG = "MuaFileCacheUtil"
    /**
     * Runs the rename-and-notify step of downloadFileTo on the IO dispatcher; nothing shown here
     * cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun downloadGif(fileName: String?, tag: String?, callback: AbstractConsumer<File>?) {
        downloadFileCallback(url = "downloadGif", dir = StoragePaths.gifDir, fileName = fileName, tag = tag, forceDownload = false, callback = callback)
    }

    fun downloadToGifDir(url: String?, fileName: String?, tag: String?, callback: AbstractConsumer<File>?) {
        downloadFileCallback(url, StoragePaths.gifDir, fileName, tag, false, callback)
    }

    fun downloadAir(fileName: String?, tag: String?, callback: AbstractConsumer<File>?) {
        downloadFileCallback(url = "downloadAir", dir = StoragePaths.effectDir, fileName = fileName, tag = tag, forceDownload = false, callback = callback)
    }

    /**
     * Suspends until exactly one branch resumes the continuation. It returns the cached file, or
     * the renamed download, or null on a download error or an exception during the rename.
     */
    suspend fun fetchFile(fileName: String?, tag: String?, forceDownload: Boolean = false, url: String? = "downloadGif", dir: String? = StoragePaths.gifDir): File? = suspendCancellableCoroutine { cont ->
        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        val targetFile = File(file, fileName)
        if (targetFile.exists() && !forceDownload) {
            cont.resume(targetFile, null)
        } else {
            // Download under a temporary name, then rename once complete
            val tempFileName = "$fileName.downloading"
            FileDownloader.getInstance().download(url, file, tempFileName, tag, object : FileDownloader.DownloadCallback {
                override fun onSuccess(file: File) {
                    try {
                        // The parent is the download directory, so the rename keeps the file in
                        // the same directory.
                        val newFile = File(file.parentFile, fileName)
                        file.renameTo(newFile)
                        cont.resume(newFile, null)
                        AppLogger.logDebug(TAG, "getMp4File onSuccess: $tag")
                    } catch (e: Exception) {
                        cont.resume(null, null)
                        AppLogger.logErrorTagged(TAG, "getMp4File onSuccess error: ${e.message}")
                    }
                    AppLogger.logErrorTagged(TAG, "onSuccess $tag")
                }

                override fun onError(e: Throwable) {
                    AppLogger.logErrorTagged(TAG, "onError ${e.message}-$tag")
                    cont.resume(null, null)
                    AppLogger.logErrorTagged(TAG, "getMp4File onError: ${e.message}")
                }

                override fun onProgress(progress: Int) {
                    AppLogger.logDebug(TAG, "getMp4File onProgress: $progress -$tag")
                }
            })
        }
    }

    fun downloadToCache(url: String?, fileName: String?, tag: String?, callback: AbstractValueCallback<File>?, forceDownload: Boolean = false) {
        downloadFileTo(url, StoragePaths.svgaDir, fileName, tag, forceDownload, callback)
    }

    fun downloadToAltDir(url: String?, fileName: String?, tag: String?, callback: AbstractValueCallback<File>?, forceDownload: Boolean = false) {
        downloadFileTo(url, StoragePaths.pngDir, fileName, tag, forceDownload, callback)
    }

    /**
     * Downloads directly to fileName with no temporary name. The consumer receives null both on a
     * download error and on any exception thrown while setting up.
     */
    fun downloadFileCallback(url: String?, dir: String?, fileName: String?, tag: String?, forceDownload: Boolean, callback: AbstractConsumer<File>?) {
        try {
            val file = File(dir)
            if (!file.exists()) {
                file.mkdirs()
            }
            val targetFile = File(file, fileName)
            // On a cache hit the callback runs synchronously on the caller's thread and no
            // download starts.
            if (targetFile.exists() && !forceDownload) {
                if (callback != null) {
                    callback.accept(targetFile)
                }
                return
            }
            FileDownloader.getInstance().download(url, file, fileName, tag, object : FileDownloader.DownloadCallback {
                override fun onSuccess(file: File) {
                    if (callback != null) {
                        callback.accept(file)
                    }
                }

                override fun onError(e: Throwable) {
                    if (callback != null) {
                        callback.accept(null)
                    }
                }

                override fun onProgress(progress: Int) {}
            })
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
            if (callback != null) {
                callback.accept(null)
            }
        }
    }

    /**
     * The second argument of onValueChanged is true only for an already-present file (the call at
     * the end); downloaded results and failures pass false.
     */
    fun downloadFileTo(url: String?, dir: String?, fileName: String?, tag: String?, forceDownload: Boolean, callback: AbstractValueCallback<File>?) {
        try {
            val file = File(dir)
            if (!file.exists()) {
                file.mkdirs()
            }
            val targetFile = File(file, fileName)
            if (!targetFile.exists() || forceDownload) {
                // Download under a temporary name, then rename once complete
                val tempFileName = "$fileName.downloading"
                // The label is set before the download starts, so it is already in place when any
                // result callback arrives.
                callback?.setLabel(url)
                FileDownloader.getInstance().download(url, file, tempFileName, tag, object : FileDownloader.DownloadCallback {
                    override fun onError(e: Throwable) {
                        AppLogger.logErrorTagged(TAG, "getFile2 onError:${e.message}")
                        callback?.onValueChanged(null, false)
                    }

                    override fun onSuccess(file: File) {
                        // The rename runs in the IO scope. processAsync is called right after
                        // launch with the temporary file and the job, so it can run before the
                        // rename finishes.
                        val job = scope.launch {
                            try {
                                val newFile = File(file.parentFile, fileName)
                                file.renameTo(newFile)
                                callback?.onValueChanged(newFile, false)
                                AppLogger.logDebug(TAG, "getFile3 onSuccess: $tag")
                            } catch (e: Exception) {
                                callback?.onValueChanged(null, false)
                                AppLogger.logErrorTagged(TAG, "getFile3 onSuccess error: ${e.message}")
                            }
                        }
                        callback?.processAsync(file, job)
                    }

                    override fun onProgress(progress: Int) {}
                })
                // Returning here keeps the cached-file notification below from also firing for a
                // download.
                return
            }
            callback?.onValueChanged(targetFile, true)
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, "getFile2 catch Exception:${e.message}")
            callback?.onValueChanged(null, false)
        }
    }

    fun deleteCacheFile(fileName: String?) {
        deleteFile(StoragePaths.svgaDir, fileName)
    }

    /**
     * Creates the directory if it is missing and deletes the file only if it exists. Failures are
     * logged and not reported to the caller.
     */
    fun deleteFile(dirPath: String?, fileName: String?) {
        try {
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, fileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }

    fun toFileName(url: String?): String {
        return url?.replace("https://", "")?.replace("http://", "")?.replace("/", "_")?.replace(".", "_")?.replace("?", "_")?.replace("&=", "_") ?: ""
    }
}
