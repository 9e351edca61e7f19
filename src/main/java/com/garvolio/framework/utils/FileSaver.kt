package com.garvolio.framework.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Saves pictures: copies a downloaded file into the shared gallery, or writes a bitmap to a file.
 */
object FileSaver {

    private const val TAG = "FileSaver"

    /**
     * Copies [file] (the download at [dirPath]/[fileName]) into the gallery as a new image entry
     * named [fileName], so it shows in the phone's albums. From API 29 on it goes under DCIM.
     *
     * @return the gallery entry's uri, or null when there is no file or the copy fails
     */
    @JvmStatic
    fun saveFile(file: File?, context: Context, fileName: String, dirPath: String): Uri? {
        val source = file ?: File(dirPath, fileName)
        if (!source.exists()) {
            return null
        }
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            }
        }
        var uri: Uri? = null
        return try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            resolver.openOutputStream(uri)?.use { out ->
                source.inputStream().use { it.copyTo(out) }
            }
            uri
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, "saveFile $fileName error ${e.message}")
            // A half-written entry is removed, so the gallery shows no broken picture.
            uri?.let { resolver.delete(it, null, null) }
            null
        }
    }

    @JvmStatic
    fun save(file: File?, context: Context, fileName: String, dirPath: String): Uri? =
        saveFile(file, context, fileName, dirPath)

    /**
     * Writes [bitmap] to [dirPath]/[fileName], as PNG for a ".png" name and JPEG otherwise,
     * replacing an older file of that name.
     *
     * @return whether the file was written
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dirPath: String, fileName: String): Boolean {
        return try {
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val format = if (fileName.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            FileOutputStream(File(dir, fileName)).use { out -> bitmap.compress(format, 100, out) }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, "saveBitmap $fileName error ${e.message}")
            false
        }
    }

    private fun getMimeType(fileName: String): String = when {
        fileName.endsWith(".png", true) -> "image/png"
        fileName.endsWith(".gif", true) -> "image/gif"
        fileName.endsWith(".webp", true) -> "image/webp"
        else -> "image/jpeg"
    }
}
