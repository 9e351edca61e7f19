/*
 * Reports and clears Glide's on-disk image cache. getCacheSize sums file sizes under the
 * image_manager_disk_cache folder of the internal cache dir and formats the total. clearCache
 * clears Glide's disk and memory caches, then deletes the same-named folder under the external
 * cache dir.
 */
package com.garvolio.framework.image.glide

import android.os.Looper
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.garvolio.framework.utils.ApplicationUtil
import java.io.File
import java.math.BigDecimal

class ImageCacheManager {
    companion object {
        private var instance: ImageCacheManager? = null

        /**
         * Created on first call and reused afterwards.
         */
        fun getInstance() : ImageCacheManager? {
            if (instance == null) {
                instance = ImageCacheManager()
            }
            return instance
        }

        /**
         * byte(字节)根据长度转成kb(千字节)和mb(兆字节)
         */
        private fun formatBytes(bytes: Double): String? {
            var returnValue: String? = null
            // aFloat is in kilobytes; each branch divides further for its unit. Example: 3,145,728
            // bytes gives 3072 KB, which is at least 1024, and 3072 / 1024 = 3, so the result is
            // "3.00MB".
            var aFloat = bytes / 1024f
            if (aFloat < 1) {
                return "0.00MB"
            }
            if (aFloat < 1024) {
                // Rounded half-up to two places: 1536 bytes is 1.5 KB, giving "1.50KB".
                val kilobytes = BigDecimal(aFloat.toString())
                returnValue = kilobytes.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB"
            } else if (aFloat / 1024 < 1024) {
                aFloat /= 1024.0.toFloat()
                val megabytes = BigDecimal(aFloat.toString())
                returnValue = megabytes.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB"
            } else if (aFloat / 1024 / 1024 < 1024) {
                aFloat /= 1024f * 1024f
                val gigabytes: BigDecimal = BigDecimal(aFloat.toString())
                returnValue = gigabytes.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB"
            } else {
                aFloat /= (1024f * 1024f * 1024f)
                val terabytes = BigDecimal(aFloat.toDouble())
                returnValue = terabytes.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "TB"
            }
            return returnValue
        }

        private fun clearGlideDiskCache() {
            Glide.get(ApplicationUtil.getInstance()).clearDiskCache()
        }
    }

    /**
     * 递归删除文件
     *
     * @param path      路径
     * @param recursive true 删除自身
     */
    private fun deleteRecursive(path: String, recursive: Boolean) {
        // An empty path is ignored.
        if (TextUtils.isEmpty(path)) {
            return
        }
        try {
            val file = File(path)
            if (file.isDirectory) {
                val filesList = file.listFiles()
                for (f in filesList) {
                    deleteRecursive(f.absolutePath, true)
                }
            }
            // With recursive false the root itself is kept and only its contents are removed. With
            // true, a directory is deleted only once all of its children are gone.
            if (recursive) {
                if (file.isDirectory) {
                    val childFileList = file.listFiles()
                    if (childFileList.size == 0) {
                        file.delete()
                    }
                } else {
                    file.delete()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 递归计算目录大小
     */
    private fun computeDirSize(dirFile: File): Long {
        // Sums file lengths through all subdirectories. If listing throws, the exception is caught
        // and the sum reached so far is returned.
        var total: Long = 0
        try {
            for (child in dirFile.listFiles()) {
                total += if (child.isDirectory) {
                    computeDirSize(child)
                } else {
                    child.length()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return total
    }

    /**
     * 清除glideCache
     */
    private fun clearGlideCache() {
        try {
            // 清除Glide的缓存
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread{ clearGlideDiskCache()}.start()
            } else {
                Glide.get(ApplicationUtil.getInstance()).clearDiskCache()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun clearGlideMemory() {
        try {
            // 清除Glide的缓存
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(ApplicationUtil.getInstance()).clearMemory()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        //Glide 清理
        clearGlideCache()
        clearGlideMemory()
        //删除缓存
        deleteRecursive(ApplicationUtil.getInstance().externalCacheDir.toString() + File.separator + "image_manager_disk_cache", true)
    }

    /**
     * 获取缓存大小
     */
    fun getCacheSize(): String {
        // Any failure yields an empty string rather than a size.
        try {
            //内部存储目录
            val cacheDirPath: String =
                ApplicationUtil.getInstance()
                    .cacheDir.toString() + File.separator + "image_manager_disk_cache"

            //格式化缓存大小
            val cacheSize = formatBytes(computeDirSize(File(cacheDirPath)).toDouble())
            return (cacheSize!!)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
