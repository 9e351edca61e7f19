/*
 * Manages a directory of text log files purely by file name, treating name order as age. It picks
 * recent logs up to a cutoff, names a zip target, deletes the lowest names once the directory
 * grows too large, and packs a file list into a zip archive. The list from listLogFiles and the
 * path from getZipFile fit the parameters of zipFiles, and no state is kept between calls.
 */
package com.garvolio.framework.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.ceil
import kotlin.math.max

object DiskLogUtil {

    const val LOG_TAG = "MuaDiskLogUtil"
    /**
     * Keeps plain files whose names sort at or before the cutoff logs_<time>.txt, highest name
     * first, at most maxCount of them. Names compare character by character, so with time 5,
     * logs_4.txt passes, logs_6.txt does not, and logs_10.txt passes because '1' sorts before '5'.
     */
    fun listLogFiles(directoryPath: String, time: String = "", maxCount: Int = 7): List<File> {
        var nowFile = String.format("%s_%s.txt", "logs", time)
        if (time.isEmpty()) {
            nowFile = String.format("%s_%s.txt", "logs", DateUtil().timeMillis)
        }
        val directory = File(directoryPath)
        if (!directory.exists() || !directory.isDirectory) {
            return emptyList()
        }

        return directory.listFiles()?.filter { it.isFile && it.name <= nowFile }
            ?.sortedByDescending { it.name }
            ?.take(maxCount) ?: emptyList()
    }

    /**
     * Only creates the directory if needed and returns a File for the zip name inside it; the zip
     * file itself is not created here.
     */
    fun getZipFile(directoryPath: String): File {
        val zipFile = String.format("%s_%s.zip", "mua", DateUtil().timeMillis)
        val directory = File(directoryPath)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return File(directory, zipFile)
    }

    /**
     * 清理旧的日志文件：目录总大小达到 `maxDirectorySize` 时，按文件名顺序删除一批最旧的文件。
     *
     * @param directoryPath 文件所在目录的路径。
     * @param maxDirectorySize 目录的最大允许大小（以字节为单位）。
     */
    fun cleanOldLogs(directoryPath: String, maxDirectorySize: Long) {
        val directory = File(directoryPath)
        if (!directory.exists() || !directory.isDirectory) {
            AppLogger.logInfo(LOG_TAG, "目录不存在或不是一个目录")
            return
        }
        // 计算目录中全部内容的总大小
        var totalSize: Long = 0
        // Counts every entry in the directory, subdirectories included, while the deletion below
        // only takes plain files.
        directory.listFiles()?.forEach {
            totalSize += it.length()
        }
        // 如果目录大小小于最大大小，则直接返回
        if (totalSize < maxDirectorySize) {
            AppLogger.logInfo(LOG_TAG, "暂时无需清理 dirSize:$totalSize, maxsize:$maxDirectorySize")
            return
        }
        // 每超出 512000 字节删除一个文件，至少删除 20 个
        val maxDel = 512 * 1000.0
        // A size equal to the limit already gets here. Example: 1,300,000 bytes against a limit of
        // 1,000,000 gives ceil(300,000 / 512,000) = 1, raised to 20; an excess of 15,000,000 gives
        // ceil(29.3) = 30.
        var numFilesToDel = max(ceil((totalSize - maxDirectorySize) / maxDel).toInt(), 20)

        try {
            // 数量不能超过最大删除数量
            val filesToDelete = directory.listFiles()?.filter { it.isFile }
                ?.sortedBy { it.name }
                ?.take(numFilesToDel) ?: emptyList()
            // 删除文件
            filesToDelete.forEach { file ->
                try {
                    // delete reports most failures by returning false rather than throwing, so the
                    // else branch is the usual failure path.
                    if (file.delete()) {
                        AppLogger.logInfo(LOG_TAG, "文件 ${file.name} 已成功删除。")
                    } else {
                        AppLogger.logInfo(LOG_TAG, "删除文件 ${file.name} 失败。")
                    }
                } catch (e: SecurityException) {
                    AppLogger.logInfo(LOG_TAG, "无法删除文件 ${file.name}: 权限不足。")
                    e.printStackTrace()
                } catch (e: IOException) {
                    AppLogger.logInfo(LOG_TAG, "无法删除文件 ${file.name}: 发生 I/O 错误。")
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            AppLogger.logInfo(LOG_TAG, "处理文件时发生错误: ${e.message}")
            e.printStackTrace()
        }
    }

    fun getOldestLogFile(directoryPath: String): File? {
        val directory = File(directoryPath)
        if (!directory.exists() || !directory.isDirectory) {
            return null
        }
        // Returns the plain file whose name sorts last, the same file listLogFiles would put
        // first, or null when the directory is missing or holds no files.
        return directory.listFiles()?.filter { it.isFile }?.sortedByDescending { it.name }?.firstOrNull()
    }

    fun zipFiles(files: List<File>, zipFilePath: String) {
        try {
            // 创建一个 ZipOutputStream 对象，用于写入压缩文件
            FileOutputStream(zipFilePath).use { fos ->
                ZipOutputStream(fos).use { zipOut ->
                    files.forEach { file ->
                        // 确保文件存在
                        if (!file.exists() || !file.isFile) {
                            println("文件 ${file.name} 不存在或不是文件，已跳过。")
                            return@forEach
                        }

                        FileInputStream(file).use { fis ->
                            // 创建一个 ZipEntry 对象，表示文件在压缩文件中的一个条目
                            val zipEntry = ZipEntry(file.name)
                            // Entries use the bare file name, so two same-named files from
                            // different directories raise a duplicate-entry ZipException, an
                            // IOException, which ends the whole write at the catch below.
                            zipOut.putNextEntry(zipEntry)

                            // 将文件内容写入压缩文件
                            fis.copyTo(zipOut, bufferSize = DEFAULT_BUFFER_SIZE)

                            // 关闭当前条目
                            zipOut.closeEntry()
                        }
                    }
                }
            }
            println("文件已成功压缩到: $zipFilePath")
        } catch (e: IOException) {
            println("压缩文件时出错: ${e.message}")
            e.printStackTrace()
        }
    }

}
