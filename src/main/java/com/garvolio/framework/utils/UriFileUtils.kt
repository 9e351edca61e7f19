/*
 * Turns content and file Uris into java.io.File objects and writes Bitmaps to PNG files.
 * parseUriToFile branches on the scheme. File Uris map straight to their path. For content Uris,
 * the ContentResolver is first asked for the DATA column path; when none comes back, the stream is
 * copied into a temp file in the cache directory. Nothing here deletes a copied file, so the
 * caller owns it.
 */
package com.garvolio.framework.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * uri 转实体路径
 */
object UriFileUtils {

     /**
      * Reuses any existing file with this name without rewriting it. A failed write is only
      * logged and the partial file deleted, but the File is still returned, so it may be missing.
      */
     fun saveBitmap(bitmap: Bitmap, dirPath: String, fileName: String): File {
        val f = File(dirPath)
        if (!f.exists()) {
            f.mkdirs()
        }

        val file: File = File(f, fileName)
        if (!file.exists()) {
            try {
                // PNG is lossless, so compress ignores the quality of 100.
                val written = FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
                if (!written) {
                    file.delete()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                file.delete()
            }
        }
        return file
    }

    fun getFileFromUri(activity: Activity?, uri: Uri?): File? = parseUriToFile(activity, uri)

    fun parseUriToFile(activity: Activity?, uri: Uri?): File? {
        if (activity == null || uri == null) {
            return null
        }
        return when {
            // The comparison ignores case and is false for a null scheme, so scheme-less Uris and
            // Uris with other schemes reach the else branch and give null.
            uri.scheme.equals("content", ignoreCase = true) -> {
                getFileFromContentUri(activity, uri)
            }
            uri.scheme.equals("file", ignoreCase = true) -> {
                // Throws if the file Uri has no path.
                val file = File(uri.path!!)
                file
            }
            else -> {
                null
            }
        }
    }

    private fun getFileFromContentUri(context: Context, uri: Uri): File? {
        // 尝试通过 ContentResolver 获取真实路径
        var realPath = queryFilePath(context, uri)
        // queryFilePath already copies when no path is found, so this second copy runs only after
        // queryFilePath returned null because of an exception or a failed copy.
        if (realPath != null) {
            return realPath
        }

        // 如果获取不到真实路径，将其复制到应用的临时目录中
        return copyUriToTempFile(context, uri)
    }

    private fun queryFilePath(
        context: Context,
        uri: Uri?,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): File? {
        if (uri == null) return null
        return try {
            context.contentResolver.query(
                uri,
                arrayOf(MediaStore.MediaColumns.DATA),
                selection,
                selectionArgs,
                null
            )?.use { cursor->
                if(cursor.moveToFirst()){
                    val columnIndex =
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (columnIndex != -1) {
                        val filePath: String? = cursor.getString(columnIndex)
                        if (!filePath.isNullOrEmpty()) {
                            // Returns from queryFilePath from inside use, which still closes the
                            // cursor.
                            return File(filePath)
                        }
                    }
                }
            }
            // Reached when the cursor is null or empty, lacks the column, or holds an empty path.
            copyUriToTempFile(context, uri)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including one from the copy, gives null.
            null
        }
    }

    private fun copyUriToTempFile(context: Context, uri: Uri): File? {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            inputStream.use {
                // A null suffix makes the file name end in .tmp.
                val tempFile = File.createTempFile("temp", null, context.cacheDir)
                FileOutputStream(tempFile).use { output ->
                    inputStream.copyTo(output)
                }
                tempFile
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
